/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served by a
 * registry): a view that opens a PDF file and counts its pages (the page objects in the file),
 * then reports the count as loaded. It renders nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private int currentPage;
    private boolean loaded;
    private boolean recycled = true;
    private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public FitPolicy getPageFitPolicy() {
        return pageFitPolicy;
    }

    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, Math.max(0, pageCount - 1)));
    }

    /** Lets go of the document. */
    public void recycle() {
        loaded = false;
        recycled = true;
        pageCount = 0;
        currentPage = 0;
    }

    /**
     * Unlike the library, which decodes in the background through Pdfium, this runs on the calling
     * thread and calls onLoad before load() returns; the count is the number of page objects
     * matched in the raw bytes, so pages kept in compressed object streams are not counted.
     */
    private void load(File file, int defaultPage, OnLoadCompleteListener onLoad, OnErrorListener onError) {
        recycle();
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher matcher = PAGE_OBJECT.matcher(text);
            int pages = 0;
            while (matcher.find()) {
                pages++;
            }
            pageCount = pages;
            recycled = false;
            loaded = true;
            jumpTo(defaultPage);
            if (onLoad != null) {
                onLoad.loadComplete(pageCount);
            }
        } catch (IOException e) {
            if (onError != null) {
                onError.onError(e);
            }
        }
    }

    /** The options of one load, ended by load(). */
    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.fitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * Fit policy and swipe options are only stored; nothing is drawn or swiped here.
         */
        public void load() {
            PDFView.this.pageFitPolicy = fitPolicy;
            PDFView.this.swipeEnabled = enableSwipe;
            PDFView.this.swipeHorizontal = swipeHorizontal;
            PDFView.this.load(file, defaultPage, onLoadCompleteListener, onErrorListener);
        }
    }
}
