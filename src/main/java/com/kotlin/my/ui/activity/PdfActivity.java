/*
 * Displays a local PDF file whose path comes from the "url" intent extra, with the optional
 * "title" extra as toolbar text. initView checks that the file exists, then configures the PDFView
 * to start at pageNumber, draw annotations, show a scroll handle and space the pages. The page
 * listener writes each page change back into pageNumber. The load and page-error listeners are
 * empty.
 */
package com.kotlin.my.ui.activity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.my.R;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import java.io.File;

public final class PdfActivity extends BaseActivity{

    
    public void initView() {
        this.url = this.getIntent().getStringExtra("url");
        this.title = this.getIntent().getStringExtra("title");
        if(this.title != null) {
            this.toolBar(this.title, R.color.white, false);
        }

        // A path that does not exist returns early, which leaves the layout's PDFView with nothing
        // loaded.
        if(!(new File(this.url)).exists()) {
            return;
        } else {
            PDFView pdfView = this.findViewById(R.id.pdfView);
            File file = new File(this.url);
            // The start page is pageNumber, which is 0 on a fresh instance, so the first page is
            // shown.
            PDFView.Configurator configurator = pdfView.fromFile(file)
                    .defaultPage(this.pageNumber)

                    .onPageChange(new OnPageChangeListener() {
                public final void onPageChanged(int page, int pageCount) {
                    // Keeps the most recent page index in the field that defaultPage reads.
                    setPageNumber(page);
                }
            })

                    .enableAnnotationRendering(true)
                    .onLoad(new OnLoadCompleteListener() {
                public final void loadComplete(int nbPages) {
                }
            })
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .onPageError(new OnPageErrorListener() {
                public final void onPageError(int page, Throwable t) {
                }
            });
            // Nothing is rendered until load() runs on the finished configuration.
            configurator.load();
        }
    }

    public int layoutId() {
        return R.layout.activity_pdf;
    }

    
    public void initData() {
    }

    public BasePresenter <IBaseView> onDestroyPresenter() {
        return null;
    }

    
    public void start() {
    }

    private String url;
    private String title;
    private int pageNumber;

    public final int getPageNumber() {
        return this.pageNumber;
    }

    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public PdfActivity() {
    }
}
