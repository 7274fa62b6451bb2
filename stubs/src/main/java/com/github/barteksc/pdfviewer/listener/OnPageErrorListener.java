// Stand-in for AndroidPdfViewer's OnPageErrorListener (2.x, not served): told which page failed to render.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
