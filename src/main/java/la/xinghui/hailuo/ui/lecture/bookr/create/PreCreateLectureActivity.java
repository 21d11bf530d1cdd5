/*
 * Entry screen for starting a lecture: it checks whether the user may create one and shows up to
 * three recently created lectures. onCreate binds views and calls initViews, which wires clicks
 * and makes the first recent-list request; onResume requests it again. The create button asks the
 * server for permission and opens either the style chooser or the authority application screen.
 * Tapping a recent lecture fetches its status and opens EnterInfoActivity, and the header group
 * leads to the full created-lectures list.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.response.lecture.PreCreateResponse;
import la.xinghui.hailuo.entity.ui.lecture.LectureRecordView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.apply.ApplyBookrAuthorityActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterInfoActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class PreCreateLectureActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.forword_action)
    TextView forwordAction;
    @BindView(R.id.re_group)
    RelativeLayout reGroup;
    @BindView(R.id.recent_create_rv)
    RecyclerView recentCreateRv;
    @BindView(R.id.pre_create_lecture_btn)
    RoundTextView preCreateLectureBtn;

    private BookrLectureItemAdapter lectureAdapter;

    /**
     * Created lazily by getApiModel and shared by the permission check, the recent list and the
     * status lookup.
     */
    private BookrApiModel apiModel;

    private BookrApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        return apiModel;
    }

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.setTitleText("\u6211\u8981\u5f00\u8bfe");

        preCreateLectureBtn.setOnClickListener(v -> onCreateClick(v));

        // The forward arrow stays hidden until the recent list returns at least one lecture.
        forwordAction.setVisibility(View.GONE);
        // The group's clickability is toggled in loadRecentLectures, so taps only open the full
        // list when there is something to show.
        reGroup.setOnClickListener(v -> onRecentGroupClick(v));


        recentCreateRv.setLayoutManager(new LinearLayoutManager(activityContext));
        {
            recentCreateRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                    .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                    .colorResId(R.color.app_line_color)
                    .sizeResId(R.dimen.divider_line_height)
                    .build());
        }
        // Unlike the paged list screen, this adapter starts with an empty list, and no header
        // wrapper is used, so click positions index it directly.
        lectureAdapter = new BookrLectureItemAdapter(activityContext, new ArrayList<>());
        recentCreateRv.setAdapter(lectureAdapter);

        lectureAdapter.setOnItemClickListener((adapter, holder, position) -> onItemClick(adapter, holder, position));

        // Since onResume also calls this, the recent list is requested twice when the screen first
        // opens.
        loadRecentLectures();
    }

    private void checkPermission() {
        showProgress();
        getApiModel().checkCanCreate(new RequestInf<PreCreateResponse>() {
            @Override
            public void loadSuccess(PreCreateResponse o) {
                PreCreateLectureActivity.this.hideLoading();
                // hasPermission picks the next screen: true opens ChooseLectureStyleActivity;
                // false passes the whole response to ApplyBookrAuthorityActivity.
                if (o.hasPermission) {
                    startActivity(new Intent(activityContext, ChooseLectureStyleActivity.class));
                } else {
                    ApplyBookrAuthorityActivity.start(activityContext, o);
                }
            }

            @Override
            public void addDispose(Disposable o) {
                PreCreateLectureActivity.this.addDisposable(o);
            }

            @Override
            public void loadFailed(Throwable e) {
                // On failure, only the progress indicator is dismissed and the user stays on this
                // screen.
                PreCreateLectureActivity.this.hideLoading();
            }
        });
    }

    private void onCreateClick(View view) {
        checkPermission();
    }

    private void onRecentGroupClick(View view) {
        startActivity(new Intent(activityContext, CreateLecturesListActivity.class));
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        enterLecture(lectureAdapter.getItem(position));
    }

    private void loadRecentLectures() {

        // Resetting the offset to 0 means the request always returns the newest lectures,
        // regardless of paging done elsewhere with this model.
        getApiModel().skipCount = 0;
        // Only three items are requested, since this screen shows a short preview and links to the
        // full list for the rest.
        getApiModel().listCreatedList(3, new RequestInf<PageResponse<LectureRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureRecordView> pageResponse) {
                // An empty result shows the adapter's empty text and disables the link to the full
                // list; any data replaces the rows and enables it.
                if (pageResponse.list.isEmpty()) {
                    lectureAdapter.setEmptyText("\u8fd8\u6ca1\u6709\u521b\u5efa\u7684\u8bfe\u5802");
                    forwordAction.setVisibility(View.GONE);
                    reGroup.setClickable(false);
                } else {
                    lectureAdapter.setData(pageResponse.list);
                    forwordAction.setVisibility(View.VISIBLE);
                    reGroup.setClickable(true);
                }
            }

            @Override
            public void addDispose(Disposable o) {
                PreCreateLectureActivity.this.addDisposable(o);
            }

            // A failed request leaves the current rows and link state as they were.
            @Override
            public void loadFailed(Throwable e) {

            }
        });
    }

    private void enterLecture(LectureRecordView itemData) {

        // The progress indicator stays up until one of the callbacks below calls hideLoading.
        showProgress();

        getApiModel().getLectureStatus(itemData.lectureId, new RequestInf<EnterRoomResponse>() {
            @Override
            public void loadSuccess(EnterRoomResponse o) {
                PreCreateLectureActivity.this.hideLoading();
                EnterInfoActivity.start(activityContext, o);
            }

            @Override
            public void addDispose(Disposable o) {
                PreCreateLectureActivity.this.addDisposable(o);
            }

            @Override
            public void loadFailed(Throwable e) {
                PreCreateLectureActivity.this.hideLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precreate_lecture);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume refreshes the preview after returning from creating or entering a
        // lecture.
        loadRecentLectures();
    }


}
