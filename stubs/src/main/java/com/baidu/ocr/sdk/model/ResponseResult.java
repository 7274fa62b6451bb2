// Stand-in for the Baidu OCR Android SDK's ResponseResult: only the base class the app's bean/OcrResult extends;
// nothing of it is called.
package com.baidu.ocr.sdk.model;

public class ResponseResult {
}
