// Stand-in for Huawei HiAI vision's ConnectionCallback (on-device vision service binding); see VisionBase.
package com.huawei.hiai.vision.common;

public interface ConnectionCallback {
    void onServiceConnect();

    void onServiceDisconnect();
}
