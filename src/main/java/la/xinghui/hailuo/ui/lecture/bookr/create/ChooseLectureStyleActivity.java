/*
 * Lets the user pick a video or audio class style, shows their VIP status from stored preferences,
 * and passes the chosen style on to CreateLectureActivity. The two group click handlers share
 * selectedStyle and move the highlight between the groups. The next button will not continue until
 * one group is picked. After setup the screen registers on the EventBus and finishes when a
 * CreateLectureSucEvent arrives, so it does not stay behind the newly opened lecture room.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.event.lecture.CreateLectureSucEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.create.dialog.BeVipDialog;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.RoundSettingItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseLectureStyleActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.vip_tips_view)
    RoundSettingItemView vipTipsView;
    @BindView(R.id.view_example_tv)
    TextView viewExampleTv;
    @BindView(R.id.choose_video_group)
    RoundConstrainLayout chooseVideoGroup;
    @BindView(R.id.choose_audio_group)
    RoundConstrainLayout chooseAudioGroup;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;
    @BindView(R.id.free_tips_tv)
    TextView freeTipsTv;

    /**
     * -1 means nothing is picked yet. 3 is video and 1 is audio. The value is passed unchanged as
     * the new lecture's category.
     */
    private int selectedStyle = -1; //3 video 1 audio

    private void initViews() {
        setupHeader(headerLayout);
        headerLayout.showBackButton();
        headerLayout.showTitle("选择课堂形式");

        // Runs only during initViews, so the VIP row reflects the preferences as they were when
        // the screen was created.
        updateVipTips();

        viewExampleTv.setOnClickListener(this::onViewExampleClicked);
        chooseVideoGroup.setOnClickListener(this::onVideoGroupClicked);
        chooseAudioGroup.setOnClickListener(this::onAudioGroupClicked);
    }

    private void onViewExampleClicked(View v) {
        startActivity(new Intent(activityContext, BookrCourseExampleActivity.class));
    }

    private void onVideoGroupClicked(View v) {
        // Tapping the already selected group does nothing. Otherwise video gets the 2.5 T10
        // outline and audio is reset to plain white with a transparent 0 outline.
        if (selectedStyle != 3) {
            chooseVideoGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    2.5F, getResources().getColor(R.color.T10));
            chooseAudioGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    0F, getResources().getColor(R.color.transparent));
            selectedStyle = 3;
        }
    }

    private void onAudioGroupClicked(View v) {
        // This mirrors the video handler: audio gets the outline and video is reset.
        if (selectedStyle != 1) {
            chooseVideoGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    0F, getResources().getColor(R.color.transparent));
            chooseAudioGroup.setRv_backgroundColor(getResources().getColor(R.color.white),
                    2.5F, getResources().getColor(R.color.T10));
            selectedStyle = 1;
        }
    }

    private void onVipTipsClicked(boolean isVip, long expireTime, View v) {
        new BeVipDialog(activityContext, isVip, expireTime).show();
    }

    private void updateVipTips() {
        boolean isVip = AppPreferences.forCurrentUser(activityContext)
                .getBoolean("USER_IS_Vip");
        long expire = AppPreferences.forCurrentUser(activityContext)
                .getLong("USER_VipDeadline", 0L);

        // VIP users get the VIP label, the expiry date formatted from the stored deadline, and the
        // free tips hidden. Others get an invitation label with no forward text, and the free tips
        // are shown.
        if (isVip) {
            freeTipsTv.setVisibility(View.GONE);
            vipTipsView.setVisibility(View.VISIBLE);
            vipTipsView.setLabelTxt("VIP");
            vipTipsView.setLabelTextSize(14);
            vipTipsView.setForwardText(getString(R.string.vip_expire_info, DateUtils.getDate(expire)));
            vipTipsView.setClickable(false);
        } else {
            freeTipsTv.setVisibility(View.VISIBLE);
            vipTipsView.setLabelTxt("点击开通VIP，获取更多服务支持");
            vipTipsView.setLabelTextSize(12);
            vipTipsView.setForwardText("");
            vipTipsView.setClickable(true);
        }
        // The lambda captures isVip and expire as read above, so the dialog shows the values from
        // screen creation.
        vipTipsView.setOnClickListener(v -> onVipTipsClicked(isVip, expire, v));
        vipTipsView.setForwardIconColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lecture_style);
        ButterKnife.bind(this);
        initViews();
        // Registration comes after the views are bound and is undone in onDestroy. The @Subscribe
        // handler below only receives events while the screen is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CreateLectureSucEvent event) {
        finish();
    }

    @OnClick(R.id.next_btn)
    public void onViewClicked() {
        // -1 means neither group has been tapped yet.
        if (selectedStyle == -1) {
            ToastUtils.showToast(activityContext, "请选择课堂形式");
            return;
        }

        // selectedStyle is passed as the category, which CreateLectureActivity sends as the
        // lecture style.
        CreateLectureActivity.start(activityContext, selectedStyle);
    }
}
