/*
 * Shows a lecture's introduction screen (poster, title, start time and brief), fetched from the
 * server by lecture id and refreshed in place when a settings-updated event for the same lecture
 * arrives. Callers pass the id and a speaker flag through start(). onCreate binds the views,
 * registers on EventBus and, only when an id is present, calls onRetry, which puts the loading
 * layout into its loading state and sends the request. On success the views are filled, the layout
 * switches to success and the header actions are installed. On failure the layout shows its error
 * state, and its reload listener leads back to onRetry.
 */
package la.xinghui.hailuo.ui.alive.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.event.alive.RtcLectureSettingUpdatedEvent;
import la.xinghui.hailuo.entity.response.alive.GetIntroResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.edit.EditLectureSettingActivity;
import la.xinghui.hailuo.ui.lecture.bookr.share.ShareLectureActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.ActionList;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtcLectureInfoActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout    headerLayout;
    @BindView(R.id.lecture_poster_img)
    SimpleDraweeView lecturePosterImg;
    @BindView(R.id.lecture_title_tv)
    TextView        lectureTitleTv;
    @BindView(R.id.lecture_time_tv)
    TextView        lectureTimeTv;
    @BindView(R.id.lecture_intro_tv)
    TextView        lectureIntroTv;
    @BindView(R.id.content_area_view)
    View            contentAreaView;
    @BindView(R.id.loading_layout)
    LoadingLayout   loadingLayout;

    /**
     * Read from the "LECTURE_ID" extra; when it is null no request is sent and every settings
     * event is ignored.
     */
    private String lectureId;
    /**
     * Defaults to false when the extra is absent; only decides whether the edit action is offered.
     */
    private boolean isSpeaker;

    private ALectureApiModel lectureApiModel;

    /**
     * Builds the model on the first call and returns that same instance on every later call, so
     * all reloads share one model.
     */
    private ALectureApiModel getLectureApiModel() {
        if (lectureApiModel == null) {
            lectureApiModel = new ALectureApiModel(activityContext);
        }
        return lectureApiModel;
    }

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context, String lectureId, boolean isSpeaker) {
        Intent intent = new Intent(context, RtcLectureInfoActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        intent.putExtra("IS_SPEAKER", isSpeaker);
        context.startActivity(intent);
    }

    private void showHeaderActions(GetIntroResponse response) {
        // Clearing first keeps repeated successful loads from stacking duplicate icons; the share
        // action is always added and the edit action only for speakers.
        headerLayout.clearRightActions();
        ActionList actionList = new ActionList();
        actionList.add(new IntActionItem(R.drawable.btn_nav_share_black, this::onShareClick));

        if (isSpeaker) {
            actionList.add(new IntActionItem(R.drawable.btn_nav_edit, this::onEditClick));
        }
        headerLayout.setRightActions(actionList);
    }

    private void initHeader() {
        headerLayout.showBackAction();
        headerLayout.setTitleText("课堂介绍");
    }

    private void onShareClick(View v) {
        ShareLectureActivity.start(activityContext, lectureId);
    }

    private void onEditClick(View v) {
        EditLectureSettingActivity.start(activityContext, lectureId);
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    private void loadLectureInfo() {
        getLectureApiModel().lectureInfo(lectureId, new RequestInf<GetIntroResponse>() {
            @Override
            public void loadSuccess(GetIntroResponse response) {

                lecturePosterImg.setImageURI(response.detail.poster);
                lectureTitleTv.setText(response.detail.name);
                // The raw start value from the response is appended to the label as is, while the
                // event path formats it through buildStartTxt.
                lectureTimeTv.setText("开课时间：" + response.detail.start);
                // A null or empty brief hides the view with GONE; the else branch must set VISIBLE
                // again because an earlier load or event may have hidden it.
                if (TextUtils.isEmpty(response.detail.brief)) {
                    lectureIntroTv.setVisibility(View.GONE);
                } else {
                    lectureIntroTv.setVisibility(View.VISIBLE);
                    lectureIntroTv.setText(response.detail.brief);
                }
                // content loaded
                loadingLayout.setStatus(LoadingLayout.Success);
                headerLayout.clearRightActions();
                showHeaderActions(response);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Hands the request subscription to the activity's addDisposable so it is tracked
                // alongside the activity.
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // load error
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * Serves as both the first load and the reload path, so every request starts by showing the
     * loading state.
     */
    @Override
    protected void onRetry() {
        // loading in progress
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadLectureInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_lecture_info);
        ButterKnife.bind(this);
        // The header shows only the back action and title until a load succeeds and adds the
        // right-hand actions.
        initHeader();
        EventBus.getDefault().register(this);
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        isSpeaker = getIntent().getBooleanExtra("IS_SPEAKER", false);
        // Without an id no request runs and no reload listener is set, so the loading layout keeps
        // its initial state.
        if (lectureId != null) {
            onRetry();
            loadingLayout.setOnReloadListener(this::onReloadClick);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes straight into views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RtcLectureSettingUpdatedEvent event) {
        // Only events whose lecture id matches this screen's id update the views, and the null
        // check keeps equals from being called on a missing id; the header actions are left as
        // they are.
        if (lectureId != null && lectureId.equals(event.settingsView.lectureId)) {
            lecturePosterImg.setImageURI(event.settingsView.poster);
            lectureTimeTv.setText("开课时间：" + event.settingsView.buildStartTxt());
            lectureTitleTv.setText(event.settingsView.name);
            if (TextUtils.isEmpty(event.settingsView.brief)) {
                lectureIntroTv.setVisibility(View.GONE);
            } else {
                lectureIntroTv.setVisibility(View.VISIBLE);
                lectureIntroTv.setText(event.settingsView.brief);
            }
        }
    }
}
