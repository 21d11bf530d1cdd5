/*
 * Shows a lecture's course materials in a pull-to-refresh list and opens a MaterialUrlGenDialog
 * for the tapped item's pdfId. onCreate reads LECTURE_ID from the intent and builds the views only
 * when it is present. initViews then calls onRetry, which sets the LoadingLayout to Loading and
 * calls loadMaterialList. The same load also runs on pull-to-refresh and on the reload button,
 * each time starting from skipCount 0. The screen stays awake between onStart and onStop, and both
 * the back button and the back key exit with a slide-out-bottom animation.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.alive.dialog.MaterialUrlGenDialog;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ComputerDemoManagementActivity extends BaseActivity {
    /**
     * Stays null until first use; read it through getApiModel so it is created on demand.
     */
    private ALectureApiModel apiModel;
    private String lectureId;

    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Holds the item list; hfAdapter wraps it and is the adapter set on the RecyclerView.
     */
    private ComputerDemoItemAdapter adapter;
    private RecyclerAdapterWithHF hfAdapter;
    /**
     * Both flags are overwritten from every successful list response.
     */
    private boolean isHost;
    private boolean isEnd;

    @BindView(R.id.nav_desc_tv)
    TextView navDescTv;
    @BindView(R.id.nav_title_tv)
    TextView navTitleTv;

    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(activityContext);
        }
        return apiModel;
    }

    private void finishWithTransition() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * Callers must pass the lecture id, or onCreate skips initViews and nothing loads. The
     * slide-in transition is applied only when the caller is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, ComputerDemoManagementActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.welcome_fade_in);
    }

    private void showMaterialUrlDialog(int position) {
        MaterialAppView model = adapter.getItem(position);
        new MaterialUrlGenDialog(activityContext, model.pdfId).show();
    }

    private void initViews() {
        navBackBtn.setOnClickListener(this::onBackClick);
        dataRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // Example: the first row gets 25dp above it and every later row 10dp, so the list opens
        // with extra space at the top. Every row gets 3dp below and 15dp on each side.
        dataRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = PixelUtils.dp2px(25.0F);
                } else {
                    outRect.top = PixelUtils.dp2px(10.0F);
                }
                outRect.bottom = PixelUtils.dp2px(3.0F);
                outRect.left = PixelUtils.dp2px(15.0F);
                outRect.right = PixelUtils.dp2px(15.0F);
            }
        });
        adapter = new ComputerDemoItemAdapter(activityContext, new ArrayList<>());
        adapter.setOnItemClickListener(this::onItemClick);
        hfAdapter = new RecyclerAdapterWithHF(adapter);
        dataRv.setAdapter(hfAdapter);
        // The Empty status shows an image plus the no-courseware text, and its reload button
        // reruns onRetry.
        loadingLayout.setEmptyImageVisible(true).setEmptyText("还未上传课件").setOnReloadListener(this::onReloadClick);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMaterialList();
            }
        });
        // The first load goes through onRetry so the Loading status is shown before the request
        // starts; pull-to-refresh calls loadMaterialList directly.
        onRetry();
    }

    private void readLectureId() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
    }

    private void onBackClick(View view) {
        finishWithTransition();
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        showMaterialUrlDialog(position);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * Paging is reset to the first page before each request, so each successful call sets the
     * adapter's data from the first page of results.
     */
    private void loadMaterialList() {
        getApiModel().skipCount = 0;
        getApiModel().getMaterialList(lectureId, new RequestInf<GetMaterialListAppResponse>() {
            @Override
            public void loadSuccess(GetMaterialListAppResponse object) {
                // refreshComplete runs on both success and failure, so the pull-to-refresh header
                // is closed whatever the outcome.
                ptrFrameLayout.refreshComplete();
                isEnd = object.isEnd;
                isHost = object.isHost;
                // An empty result switches to the Empty status. Otherwise the new list is set on
                // the adapter and the content is shown.
                if (object.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    adapter.setData(object.list);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Hands the request's Disposable to the base activity through addDisposable.
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrameLayout.refreshComplete();
                // Error is shown only when the status is still Loading, i.e. during a first load
                // or retry. A failed pull-to-refresh leaves the current list on screen.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        setStatusBarDark(false);
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadMaterialList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.rtc_lecture_bg_color));
        setContentView(R.layout.activity_computer_demo_management);
        ButterKnife.bind(this);
        readLectureId();
        // Without a lecture id, no listeners or adapter are attached and no request is made.
        if (lectureId != null) {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same slide-out exit as the back button and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the display on only while the activity is started; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
