/*
 * Lists a lecture's courseware files and lets the user open, demo or delete them. onCreate reads
 * the lecture id and view-only flag from the intent, and initViews wires the list, pull-to-refresh
 * and loading layout before loadMaterialList fetches the files. The list response sets isHost and
 * isEnd, which later decide the title, the upload button, the demo footer and which actions
 * showActionSheet offers. Opening a file runs viewCourseware, downloadCourseware,
 * subscribeDownload and onDownloadProgress, which use download records keyed by the file's pdfId
 * and end in the PDF viewer. Demo switches go through ShowDemoCallback or HideDemoCallback, which
 * close the screen on success, and a RefreshPptListEvent reloads the list through the
 * pull-to-refresh handler.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.event.alive.RefreshPptListEvent;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.filedownload.db.DownloadRecordManager;
import la.xinghui.hailuo.filedownload.entity.DownloadEntity;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.filedownload.function.DownloadErrorHandler;
import la.xinghui.hailuo.ui.alive.dialog.BookrAlertDialog;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.common.PdfViewerActivity;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog;
import la.xinghui.hailuo.ui.view.dialog.DownloadingProgressDialog;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.entity.DownloadRecord;

public class CoursewareManagementActivity extends BaseActivity {

    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.nav_desc_tv)
    TextView navDescTv;
    @BindView(R.id.couseward_upload_btn)
    View cousewardUploadBtn;
    @BindView(R.id.nav_title_tv)
    TextView navTitleTv;

    private CoursewareItemAdapter coursewareAdapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    /**
     * Left package-private because ShowDemoCallback and HideDemoCallback read it through their
     * owner reference when they post their event.
     */
    String lectureId;
    /**
     * When true, tapping a row opens the file directly and the host management controls stay
     * hidden.
     */
    private boolean viewPptMode;
    /**
     * isEnd and isHost come from the latest list response and stay false until one arrives, so a
     * sheet opened before the first load treats the user as a non-host on a live that hasn't
     * ended.
     */
    private boolean isEnd;
    private boolean isHost;
    private ALectureApiModel lectureApi;
    /**
     * Inflated once by addDemoFooter and reused, so removeFooter in the empty-list branch gets the
     * same instance that was added.
     */
    private View footerView;

    @Override
    protected void initStatusBar() {
        setStatusBarDark(false);
    }

    @Override
    protected void onRetry() {
        // Loading must be set first: loadFailed only switches to the Error state while the layout
        // is still Loading, so a failed retry shows the error page.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadMaterialList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.rtc_lecture_bg_color));
        setContentView(R.layout.activity_courseware_management);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so RefreshPptListEvent reaches onEvent
        // for the whole lifetime of the activity.
        EventBus.getDefault().register(this);
        readIntentExtras();
        // Hidden until a list response confirms the user is a host outside view-only mode.
        cousewardUploadBtn.setVisibility(View.GONE);
        // Without a lecture id nothing is wired or loaded, and the screen stays in its layout's
        // initial state.
        if (lectureId != null) {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshPptListEvent event) {
        // autoRefresh runs the PtrHandler set in initViews, which calls loadMaterialList, so the
        // pull indicator shows while the list reloads.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through closeActivity so the exit uses the same slide-out animation as the
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is kept on only between onStart and onStop, that is, while the activity is
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initViews() {
        navBackBtn.setOnClickListener(this::onBackClick);
        dataRv.setLayoutManager(new LinearLayoutManager(activityContext));
        dataRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Positions come from headerFooterAdapter: the first item gets 25dp above it and
                // each later one 10dp, and every item gets 3dp below and 15dp on both sides.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = PixelUtils.dp2px(25);
                } else {
                    outRect.top = PixelUtils.dp2px(10);
                }
                outRect.bottom = PixelUtils.dp2px(3);
                outRect.left = PixelUtils.dp2px(15);
                outRect.right = PixelUtils.dp2px(15);
            }
        });
        // Starts empty; loadMaterialList fills it through setData.
        coursewareAdapter = new CoursewareItemAdapter(activityContext, lectureId, new ArrayList<>());
        coursewareAdapter.setOnItemClickListener(this::onItemClick);
        // The item adapter is wrapped so that addDemoFooter can append a footer row after the
        // files.
        headerFooterAdapter = new RecyclerAdapterWithHF(coursewareAdapter);
        dataRv.setAdapter(headerFooterAdapter);
        // Reload on the empty or error page goes through onRetry, which puts the layout back into
        // Loading first.
        loadingLayout.setEmptyImageVisible(true).setEmptyText("暂未提供课件").setOnReloadListener(this::onReloadClick);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMaterialList();
            }
        });
        // Performs the first load.
        onRetry();
    }

    private void closeActivity() {
        finish();
        // Called right after finish so the default exit transition is replaced by the slide-out
        // that matches the slide-in used by start.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    private void readIntentExtras() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        viewPptMode = getIntent().getBooleanExtra("VIEW_PPT_MODE", false);
    }

    /**
     * Launches the screen for a lecture; the enter animation is applied only when context is an
     * Activity, since overridePendingTransition is an Activity method.
     */
    public static void start(Context context, String lectureId, boolean viewPptMode) {
        Intent intent = new Intent(context, CoursewareManagementActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        intent.putExtra("VIEW_PPT_MODE", viewPptMode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.welcome_fade_in);
        }
    }

    private void showActionSheet(int position) {
        MaterialAppView materialApp = coursewareAdapter.getItem(position);
        // In view-only mode no sheet is shown and the file opens straight away.
        if (viewPptMode) {
            viewCourseware(materialApp, position);
            return;
        }
        List<BookrActionSheetDialog.ActionItem> actionItems = new ArrayList<>();
        // The labels added here are matched literally in onActionSelected, so a changed text must
        // be changed in both places.
        actionItems.add(new BookrActionSheetDialog.ActionItem("查看课件"));
        // The demo entry toggles: a file already shown in class offers stop, any other file offers
        // start, and a non-host sees either entry disabled with the host-only note.
        if (materialApp.isInDemo) {
            BookrActionSheetDialog.ActionItem stopDemo = new BookrActionSheetDialog.ActionItem("停止在课堂中显示");
            stopDemo.desc = "停止后，课件演示区域将显示为海报";
            if (!isHost) {
                stopDemo.desc = "仅“主持人”拥有演示课件的权限";
                stopDemo.disabled = true;
            }
            actionItems.add(stopDemo);
        } else {
            BookrActionSheetDialog.ActionItem startDemo = new BookrActionSheetDialog.ActionItem("在课堂中显示");
            if (isEnd) {
                startDemo.desc = "直播已结束，无法切换课件";
                startDemo.disabled = true;
            } else {
                if (isHost) {
                    startDemo.desc = "直播时，观众可见，主讲人可进行演示";
                } else {
                    startDemo.desc = "仅“主持人”拥有演示课件的权限";
                    startDemo.disabled = true;
                }
            }
            actionItems.add(startDemo);
        }
        // Only hosts get delete; for example, a host looking at a file not in demo after the live
        // ended gets three items: view, a disabled start, and delete.
        if (isHost) {
            actionItems.add(new BookrActionSheetDialog.ActionItem("删除课件"));
        }
        BookrActionSheetDialog actionSheet = new BookrActionSheetDialog(activityContext);
        actionSheet.setItems(actionItems);
        // The chosen file and its position are captured here, so the sheet's callback acts on the
        // row that was tapped.
        actionSheet.setOnItemClickListener((actionItem, actionPosition) -> onActionSelected(materialApp, position, actionSheet, actionItem, actionPosition));
        actionSheet.show();
    }

    private void onActionSelected(MaterialAppView materialApp, int position, BookrActionSheetDialog actionSheet, BookrActionSheetDialog.ActionItem actionItem, int actionPosition) {
        // Dispatches on the item text; a text that matches no case reaches no dismiss call.
        switch (actionItem.text) {
            case "查看课件":
                viewCourseware(materialApp, position);
                actionSheet.dismiss();
                break;
            case "在课堂中显示":
                showInDemo(materialApp, position);
                actionSheet.dismiss();
                break;
            case "停止在课堂中显示":
                stopDemo(materialApp, position);
                actionSheet.dismiss();
                break;
            case "删除课件":
                confirmDelete(materialApp, position);
                actionSheet.dismiss();
                break;
        }
    }

    private void confirmDelete(MaterialAppView materialApp, int position) {
        // Nothing is sent until the user confirms.
        BookrAlertDialog dialog = new BookrAlertDialog(activityContext, "删除课件", "确定要删除该课件？删除后，将不会影响直播中已进行过的课件演示。");
        dialog.setSureListener(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Removes the file on the server by pdfId; the dialog is dismissed only on
                // success, so after a failure it stays open for another try.
                getLectureApi().removeMaterial(materialApp.pdfId, new BaseActivity.LoadingRequestCallback<ResponseBody>() {
                    @Override
                    public void loadSuccess(ResponseBody data) {
                        dialog.dismiss();
                        super.loadSuccess(data);
                        ToastUtils.showToast(activityContext, "删除成功");
                        // Removes the row of this file, looked up by id, since the list may have
                        // been refreshed after the sheet was opened.
                        for (int i = coursewareAdapter.getItemCount() - coursewareAdapter.getData().size(); i < coursewareAdapter.getItemCount(); i++) {
                            // Stops at the first row with that pdfId; if none matches, because a
                            // refresh already dropped it, the list is left unchanged.
                            if (materialApp.pdfId.equals(coursewareAdapter.getItem(i).pdfId)) {
                                coursewareAdapter.removeItem(i);
                                break;
                            }
                        }
                    }

                    @Override
                    public void loadFailed(Throwable t) {
                        super.loadFailed(t);
                        ToastUtils.showToast(activityContext, "删除失败");
                    }
                });
            }
        });
        dialog.show();
    }

    private void showInDemo(MaterialAppView materialApp, int position) {
        // Sends this file's pdfId; on success ShowDemoCallback posts the new demo state and closes
        // this screen.
        getLectureApi().switchToDemo(lectureId, materialApp.pdfId, null, new ShowDemoCallback(this));
    }

    private void stopDemo(MaterialAppView materialApp, int position) {
        // Same call as showInDemo but with a null pdfId; HideDemoCallback handles the reply.
        getLectureApi().switchToDemo(lectureId, null, null, new HideDemoCallback(this));
    }

    private void viewCourseware(MaterialAppView materialApp, int position) {
        // Download records are keyed by pdfId, so this lookup tells whether the file was fetched
        // before.
        DownloadRecordManager dbs = new DownloadRecordManager();
        DownloadRecord record = dbs.findRecord(materialApp.pdfId);
        if (record == null) {
            downloadCourseware(materialApp);
        } else {
            File pptFile = DownloadErrorHandler.getFile(record.getName(), record.getSavePath());
            // A record whose file is gone is deleted first, so downloadCourseware finds no record
            // and starts a new download instead of only waiting for status.
            if (pptFile.exists()) {
                PdfViewerActivity.start(activityContext, pptFile.getPath());
            } else {
                dbs.deleteRecord(record.getId());
                downloadCourseware(materialApp);
            }
        }
    }

    private void downloadCourseware(MaterialAppView materialApp) {
        DownloadingProgressDialog progressDlg = new DownloadingProgressDialog(activityContext, "课件打开中…");
        // The user can't dismiss this dialog; only onDownloadProgress closes it, on completion or
        // failure.
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setCancelable(false);
        progressDlg.show();
        DownloadRecordManager dbs = new DownloadRecordManager();
        DownloadRecord record = dbs.findRecord(materialApp.pdfId);
        // A download starts only when there is no record; when one exists, for example from a tap
        // while the same file is still downloading, this method only subscribes to its status.
        if (record == null) {
            record = new DownloadRecord();
            record.setId(materialApp.pdfId);
            record.setName(materialApp.name);
            // The file is saved under the app's external files directory in a files subfolder;
            // getFile later rebuilds the path from this name and save path.
            record.setSavePath(activityContext.getExternalFilesDir("files").getAbsolutePath());
            record.setExtra(null);
            record.setUrl(materialApp.url);
            // Each emission of the start call resets the dialog to 0%; errors are only logged,
            // which leaves the status handling to onDownloadProgress.
            FileDownloader.getInstance(activityContext).download(record).subscribe(result -> {
                if (progressDlg != null && progressDlg.isShowing()) {
                    progressDlg.setProgress(0);
                }
            }, e -> {
                LogUtils.logException(e);
            });
        }
        subscribeDownload(progressDlg, materialApp);
    }

    private void subscribeDownload(DownloadingProgressDialog progressDlg, MaterialAppView materialApp) {
        // Watches the status of this pdfId only, and the subscription joins the disposables
        // collection kept by the base class.
        Disposable subscribe = DownloadHelper.createDownloadManager(activityContext)
                .receiveDownloadStatus(materialApp.pdfId)
                .subscribe(entity -> onDownloadProgress(progressDlg, materialApp, entity));
        disposables.add(subscribe);
    }

    private void onDownloadProgress(DownloadingProgressDialog progressDlg, MaterialAppView materialApp, DownloadEntity entity) throws Exception {
        // Only COMPLETED, STARTED and FAILED are handled; any other status changes nothing.
        int status = entity.getStatus();
        if (status == DownloadFlag.COMPLETED) {
            // Completion is handled only while the dialog is still showing, so a repeated
            // completion after it closed doesn't open the viewer twice.
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
                DownloadRecordManager dbs = new DownloadRecordManager();
                // The path comes from the stored record; with no record the dialog just closes.
                DownloadRecord record = dbs.findRecord(materialApp.pdfId);
                if (record != null) {
                    File pptFile = DownloadErrorHandler.getFile(record.getName(), record.getSavePath());
                    if (pptFile.exists()) {
                        PdfViewerActivity.start(activityContext, pptFile.getPath());
                    } else {
                        ToastUtils.showToast(activityContext, "加载ppt过程中出错了，请点击重新查看");
                    }
                }
            }
        } else if (status == DownloadFlag.STARTED) {
            if (progressDlg != null && progressDlg.isShowing()) {
                // While the download runs, the dialog shows the percent reported by the entity's
                // progress.
                progressDlg.setProgress(entity.getProgress().getPercentValue());
            }
        } else if (status == DownloadFlag.FAILED) {
            // The message asks the user to tap again, and that next tap goes back through
            // viewCourseware.
            ToastUtils.showToast(activityContext, "加载ppt过程中出错了，请点击重新查看");
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
        }
    }

    private void onBackClick(View view) {
        closeActivity();
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        showActionSheet(position);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private ALectureApiModel getLectureApi() {
        // Created lazily and kept, so the skipCount reset in loadMaterialList applies to the same
        // instance that makes the request.
        if (lectureApi == null) {
            lectureApi = new ALectureApiModel(activityContext);
        }
        return lectureApi;
    }

    private void loadMaterialList() {
        getLectureApi().skipCount = 0; // 每次刷新,从0开始获取
        // Every list load, whether initial, retry or pull-to-refresh, comes through here.
        getLectureApi().getMaterialList(lectureId, new RequestInf<GetMaterialListAppResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                // Passes the request's disposable to the activity through addDisposable.
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(GetMaterialListAppResponse response) {
                // Ends the pull indicator whether or not the list came back empty.
                ptrFrameLayout.refreshComplete();
                // Stored for later use by showActionSheet and addDemoFooter.
                isEnd = response.isEnd;
                isHost = response.isHost;
                // Management mode needs both host rights and a launch that isn't view-only; any
                // other combination gets the read-only title and no upload button.
                if (isHost && !viewPptMode) {
                    cousewardUploadBtn.setVisibility(View.VISIBLE);
                    cousewardUploadBtn.setOnClickListener(this::onUploadClick);
                    navTitleTv.setText("课件管理");
                    navDescTv.setVisibility(View.VISIBLE);
                } else {
                    cousewardUploadBtn.setVisibility(View.GONE);
                    navTitleTv.setText("查看课件");
                    navDescTv.setVisibility(View.GONE);
                }
                // loading layout status: 0 content, 1 empty
                if (response.list.isEmpty()) {
                    // With no files a host still gets the content state rather than the empty
                    // state, and the footer is removed. The rows already in the adapter are
                    // cleared.
                    coursewareAdapter.setData(response.list);
                    // For example, a host with an ended live and no files gets the demo hint
                    // hidden, any demo footer removed and the content state.
                    if (isHost) {
                        coursewareAdapter.setDemoHidden(isEnd);
                        if (footerView != null) {
                            headerFooterAdapter.removeFooter(footerView);
                        }
                        loadingLayout.setStatus(LoadingLayout.Success);
                    } else {
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    }
                } else {
                    coursewareAdapter.setData(response.list);
                    if (isHost) {
                        // Only hosts get the computer-demo footer, and addDemoFooter leaves it out
                        // once the live has ended.
                        addDemoFooter();
                    }
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrameLayout.refreshComplete();
                // still loading -> show error
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }

            private void onUploadClick(View view) {
                // Opens the upload tips screen for this lecture.
                CoursewardUploadTipsActivity.start(activityContext, lectureId);
            }
        });
    }

    private void addDemoFooter() {
        // After the live ends, no computer-demo entry is added.
        if (isEnd) {
            return;
        }
        if (footerView == null) {
            // Inflated without a parent; its click target opens ComputerDemoManagementActivity for
            // this lecture.
            footerView = LayoutInflater.from(activityContext).inflate(R.layout.courseware_demo_in_computer_footer, null);
            footerView.findViewById(R.id.cd_demo_in_computer_view).setOnClickListener(this::openComputerDemo);
        }
        headerFooterAdapter.addFooter(footerView);
    }

    private void openComputerDemo(View view) {
        ComputerDemoManagementActivity.start(activityContext, lectureId);
    }
}
