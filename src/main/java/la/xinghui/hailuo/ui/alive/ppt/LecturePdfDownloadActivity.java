/*
 * Shows the name and size of one PDF, downloads it on request and opens the saved file. initView
 * reads the PDF_ID extra and, when it is present, calls onRetry, which sets the loading state and
 * asks ALectureApiModel for the details. On success showPdfDetail fills the views, wires the
 * download button and subscribes to download status for the same id. From then on the button's
 * label and clickability track that stream. A tap starts a download when no DownloadRecord exists
 * for the id, and otherwise opens the file the record points to.
 */
package la.xinghui.hailuo.ui.alive.ppt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetPdfDetailResponse;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.filedownload.db.DownloadRecordManager;
import la.xinghui.hailuo.filedownload.entity.DownloadEntity;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.filedownload.function.DownloadErrorHandler;
import la.xinghui.hailuo.ui.alive.main.RtcUiHelper;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.repository.entity.DownloadRecord;

public class LecturePdfDownloadActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.pdf_name_tv)
    TextView pdfNameTv;
    @BindView(R.id.pdf_size_tv)
    TextView pdfSizeTv;
    @BindView(R.id.pdf_download_btn)
    RoundTextView pdfDownloadBtn;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * One key serves the detail request, the DownloadRecord id and the status subscription, and
     * that shared key is what links a started download to the button updates.
     */
    private String pdfId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lecture_download_pdf);
        // Binding must follow setContentView so the views exist before initView touches them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        pdfId = getIntent().getStringExtra("PDF_ID");
        headerLayout.showBackButton();
        headerLayout.showTitle("查看课件");
        // Without an id nothing is requested and no reload listener is set.
        if (pdfId != null) {
            loadingLayout.setOnReloadListener(this::onReloadClick);
            onRetry();
        }
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        fetchPdfDetail();
    }

    private void fetchPdfDetail() {
        // Request subscriptions are registered through addDisposable.
        new ALectureApiModel(activityContext).getPdfDetail(pdfId, new RequestInf<GetPdfDetailResponse>() {
            @Override
            public void loadSuccess(GetPdfDetailResponse response) {
                showPdfDetail(response);
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                // 2: load failed
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showPdfDetail(GetPdfDetailResponse response) {
        pdfNameTv.setText(response.name);
        pdfSizeTv.setText(getString(R.string.file_size_txt, DownloadErrorHandler.formatSize(response.size)));
        pdfDownloadBtn.setOnClickListener(v -> onDownloadClick(response, v));
        // Status updates are subscribed only after the details arrive, when the button already has
        // its click listener.
        subscribeDownloadState();
    }

    private void onDownloadClick(GetPdfDetailResponse response, View v) {
        final DownloadRecordManager downloadRecordManager = new DownloadRecordManager();
        // A missing record means a fresh download; an existing one means the file should already
        // be on disk.
        DownloadRecord downloadRecord = downloadRecordManager.getDownloadRecord(pdfId);
        if (downloadRecord == null) {
            // The button stays unclickable until onDownloadProgress sees a status other than
            // STARTED.
            pdfDownloadBtn.setClickable(false);
            DownloadRecord record = new DownloadRecord();
            record.setId(pdfId);
            // openDownloadedPdf rebuilds the path from this same save path and name, so the two
            // must stay in step.
            record.setSaveName(response.name + ".pdf");
            record.setSavePath(activityContext.getExternalFilesDir("files").getAbsolutePath());
            record.setExtra(null);
            record.setUrl(response.url);
            FileDownloader
                    .getInstance(activityContext)
                    .startDownload(record)
                    .subscribe(this::onDownloadStart, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.logException(throwable);
                        }
                    });
        } else {
            openDownloadedPdf(downloadRecordManager, downloadRecord);
        }
    }

    private void subscribeDownloadState() {
        Disposable disposable = DownloadHelper.createDownloadManager(activityContext)
                .receiveDownloadStatus(pdfId)
                .subscribe(this::onDownloadProgress);
        disposables.add(disposable);
    }

    private void onDownloadStart(Object res) throws Exception {
        pdfDownloadBtn.setText(getString(R.string.downloading_templ2_txt, "0%"));
    }

    /**
     * COMPLETED makes the button open the PDF, and STARTED shows the percent string in the
     * downloading template. Any other status resets the button to its download label and makes it
     * clickable again.
     */
    private void onDownloadProgress(DownloadEntity downloadEntity) throws Exception {
        int downloadState = downloadEntity.getStatus();
        if (downloadState == DownloadFlag.COMPLETED) {
            pdfDownloadBtn.setClickable(true);
            pdfDownloadBtn.setText("点击查看PDF");
        } else if (downloadState == DownloadFlag.STARTED) {
            String progressStr = downloadEntity.getProgress().getPercent();
            pdfDownloadBtn.setText(getString(R.string.downloading_templ2_txt, progressStr));
        } else {
            pdfDownloadBtn.setText("下载并查看");
            pdfDownloadBtn.setClickable(true);
        }
    }

    private void openDownloadedPdf(DownloadRecordManager downloadRecordManager, DownloadRecord downloadRecord) {
        if (downloadRecord != null) {
            File file = DownloadErrorHandler.getFile(downloadRecord.getSavePath(), downloadRecord.getSaveName());
            // If the file is gone, the record is deleted and the button reset, so the next tap
            // takes the download branch.
            if (file.exists()) {
                RtcUiHelper.openPdfFile(activityContext, file);
            } else {
                ToastUtils.showToast(activityContext, "下载文件已被删除，请重新下载");
                downloadRecordManager.deleteRecord(pdfId);
                pdfDownloadBtn.setText("下载并查看");
                pdfDownloadBtn.setClickable(true);
            }
        }
    }

}
