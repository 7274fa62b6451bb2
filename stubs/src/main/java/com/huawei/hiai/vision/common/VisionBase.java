// Stand-in for Huawei HiAI vision's VisionBase. There is no HiAI device service here: the detectors of this stand-in
// run on the machine itself (tesseract), so init always reports the service as connected.
package com.huawei.hiai.vision.common;

import android.content.Context;

public class VisionBase {

    public static void init(Context context, ConnectionCallback callback) {
        callback.onServiceConnect();
    }
}
