// Stand-in for AndroidPdfViewer's OnErrorListener (2.x, not served): told why the document could not be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
