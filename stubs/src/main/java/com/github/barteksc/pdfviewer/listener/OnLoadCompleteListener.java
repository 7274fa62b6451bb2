// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.github.barteksc:android-pdf-viewer 2.x, not
// served): told the page count once the document is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
