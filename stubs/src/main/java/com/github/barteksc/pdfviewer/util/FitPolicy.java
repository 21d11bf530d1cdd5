/*
 * Stand-in for com.github.barteksc.pdfviewer.util.FitPolicy (android-pdf-viewer, not served by a
 * registry): which side of a page is fitted to the view.
 */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
