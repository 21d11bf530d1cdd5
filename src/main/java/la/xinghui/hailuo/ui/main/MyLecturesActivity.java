/*
 * Screen listing the user's own lectures. onCreate binds the views, sets the header title, hooks
 * the reload button and builds the list, which triggers the first load. onRetry marks the layout
 * as Loading and then requests the lectures. Pull-to-refresh calls loadLectures directly without
 * marking Loading. That difference matters on failure: only a load that started from Loading
 * switches the layout to Error, so a failed refresh leaves the current list on screen.
 */
package la.xinghui.hailuo.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.ui.home.lecturer.LectureListView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.main.lecture.LectureListHolder;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.YunjiPtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class MyLecturesActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    YunjiPtrFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private MultiTypeAdapter lectureAdapter;
    private RecyclerAdapterWithHF headerAdapter;

    private MainPageModel mainPageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lectures);
        ButterKnife.bind(this);
        initExtras();
        setupHeader();
        // setupListeners also builds the list and starts the first load. It therefore has to run
        // after ButterKnife.bind has filled the fields.
        setupListeners();
    }

    private void initExtras() {

    }

    private void setupListeners() {
        loadingLayout.setOnReloadListener(this::onReloadClick);
        setupRecyclerView();
    }

    private void setupHeader() {
        headerLayout.applyDefaultStyle();
        headerLayout.setTitleText("我的课堂");
    }

    private void setupRecyclerView() {
        lectureAdapter = new MultiTypeAdapter.Builder()
                .bind(LectureListView.class, new LectureListHolder(activityContext))
                .build();
        // The RecyclerView gets the header/footer wrapper, while data goes into the inner
        // lectureAdapter.
        headerAdapter = new RecyclerAdapterWithHF(lectureAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        // The first load starts before the pull-to-refresh handler is installed. It goes through
        // onRetry, so the Loading state is shown.
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadLectures();
            }
        });
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    private void loadLectures() {
        // The model is created on first use and reused by every later load.
        if (mainPageModel == null) {
            mainPageModel = new MainPageModel(activityContext);
        }
        mainPageModel.listMyLectures(new RequestInf<HomeService.GetMyLecturesResponse>() {
            @Override
            public void loadSuccess(HomeService.GetMyLecturesResponse response) {
                // The pull indicator is ended on every response, even for the first load, where no
                // pull was running.
                ptrFrame.refreshComplete();
                if (response.lectures != null && !response.lectures.isEmpty()) {
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(false);
                    lectureAdapter.setDatas(response.lectures);
                    loadingLayout.setStatus(LoadingLayout.Success);
                } else {
                    // An empty or null list only switches the layout to Empty. The adapter's rows
                    // are not touched in this branch.
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                ptrFrame.refreshComplete();
                // Only a load that started from Loading shows Error. If a pull-refresh fails while
                // the status is Success, the lectures already listed stay visible.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        // This runs for both the first load and the reload button. The Loading status set here is
        // what allows loadFailed to switch to Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadLectures();
    }
}
