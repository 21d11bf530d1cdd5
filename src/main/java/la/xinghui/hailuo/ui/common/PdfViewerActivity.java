/*
 * Shows a local PDF file whose path arrives in the FILE_PATH intent extra, as vertically scrolling
 * pages fitted to the view width. start builds the intent, onCreate reads the path and loads the
 * file only when a path is present, and onDestroy releases the viewer.
 */
package la.xinghui.hailuo.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.yj.gs.R;

import java.io.File;

import la.xinghui.hailuo.ui.base.BaseActivity;

public class PdfViewerActivity extends BaseActivity {

    private String filePath;
    private PDFView pdfView;

    /**
     * The body is empty, so the base class's portrait lock is skipped and this screen may rotate.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void lockPortrait() {
        // 此页面不锁定竖屏
    }

    /**
     * Needs pdfView and filePath set first; the viewer opens at page 0, and load() starts
     * rendering with these settings.
     */
    private void loadPdf() {
        PDFView.Configurator configurator = pdfView.fromFile(new File(filePath));
        configurator.enableSwipe(true);
        configurator.defaultPage(0);
        configurator.swipeHorizontal(false);
        configurator.pageFitPolicy(FitPolicy.WIDTH);
        configurator.load();
    }

    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("FILE_PATH", filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        playServiceEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        FrameLayout headerLayout =  (FrameLayout)findViewById(R.id.pdf_container);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        filePath = getIntent().getStringExtra("FILE_PATH");
        if (filePath != null) {
            loadPdf();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pdfView is assigned in onCreate whether or not a path was given, so it is recycled here
        // either way.
        pdfView.recycle();
    }
}
