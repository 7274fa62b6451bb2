// Stand-in for Huawei HiAI vision's document corner coordinates (what DocRefine.convertResult gives docRefine).
package com.huawei.hiai.vision.image.docrefine;

import android.graphics.Point;

public class DocCoordinates {
    final Point topLeft;
    final Point topRight;
    final Point bottomLeft;
    final Point bottomRight;

    DocCoordinates(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
