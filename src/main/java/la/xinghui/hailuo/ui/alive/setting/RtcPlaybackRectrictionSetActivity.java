/*
 * Lets a lecture host choose whether a session can be replayed and, if it can, which restriction
 * applies: none, password, or registration. The screen fetches the current settings into
 * playbackView and draws them through refreshPlaybackViews and refreshStyleViews. Each click
 * changes that object and redraws the screen. The next button either saves directly through
 * setPlaybackConfig with PlaybackSetCallback, or, when the server sets needChoosePos, passes the
 * edited object to RtcPlaybackVideoSetActivity. A matching RtcPlaybackSetEvent then closes this
 * screen too. EventBus registration lasts from onCreate to onDestroy.
 */
package la.xinghui.hailuo.ui.alive.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.event.alive.RtcPlaybackSetEvent;
import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.edit.LecturePwdLimitSetDialog;
import la.xinghui.hailuo.util.DrawableUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RtcPlaybackRectrictionSetActivity extends BaseActivity {

    /**
     * The lecture id goes in as the "LECTURE_ID" extra, which parseIntentData reads back.
     */
    public static void start(Context context, String lectureId) {
        Intent starter = new Intent(context, RtcPlaybackRectrictionSetActivity.class);
        starter.putExtra("LECTURE_ID", lectureId);
        context.startActivity(starter);
    }

    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.prohibit_playback_icon)
    ImageView prohibitPlaybackIcon;
    @BindView(R.id.prohibit_playback_tv)
    TextView prohibitPlaybackTv;
    @BindView(R.id.prohibit_playback_sel_icon)
    ImageView prohibitPlaybackSelIcon;
    @BindView(R.id.prohibit_playback_group)
    RoundConstrainLayout prohibitPlaybackGroup;
    @BindView(R.id.allow_unsel_playback_icon)
    ImageView allowUnselPlaybackIcon;
    @BindView(R.id.allow_unsel_playback_tv)
    TextView allowUnselPlaybackTv;
    @BindView(R.id.allow_unsel_playback_desc_tv)
    TextView allowUnselPlaybackDescTv;
    @BindView(R.id.allow_unsel_playback_group)
    RoundConstrainLayout allowUnselPlaybackGroup;
    @BindView(R.id.allow_sel_playback_icon)
    ImageView allowSelPlaybackIcon;
    @BindView(R.id.allow_sel_playback_tv)
    TextView allowSelPlaybackTv;
    @BindView(R.id.allow_sel_playback_sel_icon)
    ImageView allowSelPlaybackSelIcon;
    @BindView(R.id.allow_sel_divider_view)
    View allowSelDividerView;
    @BindView(R.id.no_limit_restriction_iv)
    ImageView noLimitRestrictionIv;
    @BindView(R.id.no_limit_title_tv)
    TextView noLimitTitleTv;
    @BindView(R.id.no_limit_desc_tv)
    TextView noLimitDescTv;
    @BindView(R.id.pwd_limit_iv)
    ImageView pwdLimitIv;
    @BindView(R.id.pwd_limit_title_tv)
    TextView pwdLimitTitleTv;
    @BindView(R.id.pwd_limit_desc_tv)
    TextView pwdLimitDescTv;
    @BindView(R.id.pwd_forward_tv)
    TextView pwdForwardTv;
    @BindView(R.id.pwd_label_tv)
    TextView pwdLabelTv;
    @BindView(R.id.pwd_content_tv)
    TextView pwdContentTv;
    @BindView(R.id.phone_label_tv)
    TextView phoneLabelTv;
    @BindView(R.id.phone_content_tv)
    TextView phoneContentTv;
    @BindView(R.id.need_reg_iv)
    ImageView needRegIv;
    @BindView(R.id.need_reg_title_tv)
    TextView needRegTitleTv;
    @BindView(R.id.need_reg_desc_tv)
    TextView needRegDescTv;
    @BindView(R.id.allow_sel_playback_group)
    RoundConstrainLayout allowSelPlaybackGroup;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.no_limit_group)
    View noLimitGroup;
    @BindView(R.id.pwd_limit_group)
    View pwdLimitGroup;
    @BindView(R.id.need_reg_group)
    View needRegGroup;

    /**
     * The key for loading, saving and matching incoming events; when it is null, nothing is
     * loaded.
     */
    private String lectureId;
    /**
     * Created lazily by getApiModel and reused for both the load and the save.
     */
    private ALectureApiModel apiModel;
    /**
     * Stays null until the first successful load, then is edited in place by every click handler;
     * the later steps send or forward this same object.
     */
    private RTCLecturePlaybackView playbackView;


    /**
     * Selects exactly one of the three restriction icons for style 0, 1 or 2; any other value
     * leaves the views unchanged. Callers must make sure playbackView is not null.
     */
    private void refreshStyleViews() {
        if (playbackView.style == 0) {
            noLimitRestrictionIv.setSelected(true);
            pwdLimitIv.setSelected(false);
            needRegIv.setSelected(false);
            pwdForwardTv.setVisibility(View.GONE);
            pwdLabelTv.setVisibility(View.GONE);
            pwdContentTv.setVisibility(View.GONE);
            phoneLabelTv.setVisibility(View.GONE);
            phoneContentTv.setVisibility(View.GONE);
            pwdLimitDescTv.setVisibility(View.VISIBLE);
        } else if (playbackView.style == 1) {
            noLimitRestrictionIv.setSelected(false);
            pwdLimitIv.setSelected(true);
            needRegIv.setSelected(false);
            // With style 1, the password rows replace the description only when a password exists;
            // with an empty password but a contact set, the description and the phone row show
            // together.
            if (TextUtils.isEmpty(playbackView.password)) {
                pwdForwardTv.setVisibility(View.GONE);
                pwdLabelTv.setVisibility(View.GONE);
                pwdContentTv.setVisibility(View.GONE);
                pwdLimitDescTv.setVisibility(View.VISIBLE);
            } else {
                pwdLimitDescTv.setVisibility(View.GONE);
                pwdForwardTv.setVisibility(View.VISIBLE);
                pwdLabelTv.setVisibility(View.VISIBLE);
                pwdContentTv.setVisibility(View.VISIBLE);
                pwdContentTv.setText(playbackView.password);
            }
            // The contact rows are independent of the password check, so each pair shows or hides
            // on its own.
            if (TextUtils.isEmpty(playbackView.contact)) {
                phoneLabelTv.setVisibility(View.GONE);
                phoneContentTv.setVisibility(View.GONE);
            } else {
                phoneLabelTv.setVisibility(View.VISIBLE);
                phoneContentTv.setVisibility(View.VISIBLE);
                phoneContentTv.setText(playbackView.contact);
            }
        } else if (playbackView.style == 2) {
            noLimitRestrictionIv.setSelected(false);
            pwdLimitIv.setSelected(false);
            needRegIv.setSelected(true);
            pwdForwardTv.setVisibility(View.GONE);
            pwdLabelTv.setVisibility(View.GONE);
            pwdContentTv.setVisibility(View.GONE);
            phoneLabelTv.setVisibility(View.GONE);
            phoneContentTv.setVisibility(View.GONE);
            pwdLimitDescTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void parseIntentData(Intent intent) {
        // If the extra is missing, lectureId stays null, and initViews then skips all loading.
        lectureId = getIntent().getStringExtra("LECTURE_ID");
    }

    @Override
    protected void onRetry() {
        // Shows the spinner before the request; loadPlaybackConfig later switches the layout to
        // Success or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadPlaybackConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_playback_limit_set);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent hears saves from the video-set
        // screen only while this activity is alive.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.Y15));
        DrawableUtils.setDrawable(activityContext, pwdForwardTv, R.drawable.icon_go_to_y15);
        // Without an id, the back button, reload and first request are never wired up; only the
        // status bar colour and the arrow drawable are applied.
        if (lectureId == null) {
            return;
        }
        navBackBtn.setOnClickListener(this::onBackClick);
        // Stays hidden until a load succeeds, because both its label and its action depend on
        // needChoosePos from the response.
        nextBtn.setVisibility(View.GONE);
        loadingLayout.setOnReloadListener(this::onReloadClick);
        onRetry();
    }


    /**
     * Only style 1 needs a password; styles 0 and 2 always pass. A failure shows a toast and
     * returns false, so callers simply stop.
     */
    private boolean checkPasswordSet() {
        if (playbackView.style == 1) {
            if (TextUtils.isEmpty(playbackView.password)) {
                ToastUtils.showToast(activityContext, "请设置课堂密码");
                return false;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RtcPlaybackSetEvent event) {
        // PlaybackSetCallback posts this event after a save from the video-set screen, so this
        // screen closes as well; events for other lectures are ignored.
        if (event.lectureId.equals(lectureId)) finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * Result of LecturePwdLimitSetDialog: it stores both values and redraws. Style is already 1 at
     * this point, so the password rows appear straight away.
     */
    private void savePlaybackPassword(String contact, String password) {
        playbackView.contact = contact;
        playbackView.password = password;
        refreshStyleViews();
    }

    private void onNoLimitClick(View view) {
        playbackView.style = 0;
        refreshStyleViews();
    }

    private void onPasswordLimitClick(View view) {
        // The style is set before the dialog opens, so the selection stays even if the dialog is
        // cancelled; checkPasswordSet then blocks going on until a password exists.
        playbackView.style = 1;
        refreshStyleViews();
        // The dialog opens only when no password is set, so an existing password is kept when the
        // option is picked again.
        if (TextUtils.isEmpty(playbackView.password)) {
            new LecturePwdLimitSetDialog(activityContext, this::savePlaybackPassword).show();
        }
    }

    private void onNeedRegisterClick(View view) {
        playbackView.style = 2;
        refreshStyleViews();
    }


    private void onProhibitPlaybackClick(View view) {
        // Only the flag changes; style and password are kept, so allowing replay again brings back
        // the earlier restriction.
        playbackView.allowPlayback = false;
        refreshPlaybackViews();
    }

    private void onAllowPlaybackClick(View view) {
        playbackView.allowPlayback = true;
        refreshPlaybackViews();
    }

    private void loadPlaybackConfig() {
        getApiModel().getPlaybackConfigDetail(lectureId, new RequestInf<GetLecturePlaybackResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(GetLecturePlaybackResponse response) {
                // Replaces the local object with the server's, so a retry throws away any unsaved
                // edits.
                playbackView = response.detail;
                refreshPlaybackViews();
                if (response.detail.needChoosePos) {
                    nextBtn.setText(R.string.next_step);
                } else {
                    nextBtn.setText(R.string.common_sure);
                }
                nextBtn.setVisibility(View.VISIBLE);
                // The branch reads needChoosePos from the response captured at load time, but it
                // forwards the current playbackView, including any edits.
                nextBtn.setOnClickListener(v -> {
                    if (response.detail.needChoosePos) {
                        if (checkPasswordSet()) {
                            RtcPlaybackVideoSetActivity.start(activityContext, lectureId, playbackView);
                        }
                    } else {
                        // 直接保存
                        submitPlaybackConfig();
                    }
                });
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void loadFailed(Throwable cause) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    private void submitPlaybackConfig() {
        // Style 1 without a password stops here with a toast, and no request is sent.
        if (checkPasswordSet() == false) return;
        Map<String, String> params = new HashMap<>();
        params.put("lectureId", lectureId);
        params.put("style", String.valueOf(playbackView.style));
        // Example: allowPlayback true, style 1, password set, contact empty. This sends lectureId,
        // style "1", playback "1" and password, and leaves contact out.
        params.put("playback", playbackView.allowPlayback ? "1" : "0");
        if (playbackView.style == 1) {
            params.put("password", playbackView.password);
            if (!TextUtils.isEmpty(playbackView.contact)) {
                params.put("contact", playbackView.contact);
            }
        }
        // On success the callback shows a toast and finishes. Created from this screen, it posts
        // no RtcPlaybackSetEvent.
        getApiModel().setPlaybackConfig(params, new PlaybackSetCallback(this));
    }

    private void refreshPlaybackViews() {
        // Exits early when no config has loaded yet.
        if (playbackView == null) return;
        if (playbackView.allowPlayback) {
            allowSelPlaybackGroup.setVisibility(View.VISIBLE);
            allowUnselPlaybackGroup.setVisibility(View.GONE);

            prohibitPlaybackIcon.setImageResource(R.drawable.icon_playback_restrict_notallow_off);
            prohibitPlaybackSelIcon.setVisibility(View.GONE);
            // The chosen card gets a 2.5 border in T10; the other card gets a zero-width
            // transparent border.
            allowSelPlaybackGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    2.5f, getResources().getColor(R.color.T10));
            prohibitPlaybackGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    0, getResources().getColor(R.color.transparent));

            // Style rows are drawn and made clickable only in the allowed branch; their listeners
            // stay attached after switching to prohibited.
            refreshStyleViews();

            noLimitGroup.setOnClickListener(this::onNoLimitClick);
            pwdLimitGroup.setOnClickListener(this::onPasswordLimitClick);
            needRegGroup.setOnClickListener(this::onNeedRegisterClick);
        } else {
            allowSelPlaybackGroup.setVisibility(View.GONE);
            allowUnselPlaybackGroup.setVisibility(View.VISIBLE);

            prohibitPlaybackIcon.setImageResource(R.drawable.icon_playback_restrict_notallow_on);
            prohibitPlaybackSelIcon.setVisibility(View.VISIBLE);
            prohibitPlaybackGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    2.5f, getResources().getColor(R.color.T10));
            allowSelPlaybackGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    0, getResources().getColor(R.color.transparent));
            // In the prohibited state, neither allow card has a highlight border.
            allowUnselPlaybackGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    0, getResources().getColor(R.color.transparent));

        }
        // These are set on every refresh, whichever branch ran, so both replay choices stay
        // clickable.
        prohibitPlaybackGroup.setOnClickListener(this::onProhibitPlaybackClick);
        allowUnselPlaybackGroup.setOnClickListener(this::onAllowPlaybackClick);
    }

    /**
     * The empty body means a call here does nothing; the status bar colour comes from
     * StatusBarUtils in initViews instead.
     */
    @Override
    protected void setStatusBarDark(boolean dark) {
    }

    public ALectureApiModel getApiModel() {
        // Needs activityContext, so the first call must come after the base activity has set it.
        if (apiModel == null) {
            apiModel = new ALectureApiModel(activityContext);
        }
        return apiModel;
    }
}
