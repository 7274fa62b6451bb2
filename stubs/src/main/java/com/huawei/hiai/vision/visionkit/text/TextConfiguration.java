// Stand-in for Huawei HiAI vision's TextConfiguration. The tesseract-backed TextDetector has one engine, so the
// engine type is only kept.
package com.huawei.hiai.vision.visionkit.text;

public class TextConfiguration {
    private int engineType;

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }
}
