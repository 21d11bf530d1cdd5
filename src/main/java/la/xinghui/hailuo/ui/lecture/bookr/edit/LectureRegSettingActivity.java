/*
 * Screen for editing a lecture's viewing limit. It loads the limit through BookrApiModel, keeps
 * the cloneLimitView copy as originalLimit and edits the response object as currentLimit. It then
 * binds three selectable cards (no limit, password, registration) and, for ended lectures, a
 * playback switch. Card clicks and LecturePwdLimitSetDialog results change currentLimit and redraw
 * the cards. Saving validates the limit, posts its fields to updateLectureLimit and finishes on
 * success. Leaving through the header or the back key compares the two limits and offers to save
 * first. onRetry drives the LoadingLayout for both the first load and reloads.
 */
package la.xinghui.hailuo.ui.lecture.bookr.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.response.lecture.GetLectureLimitResponse;
import la.xinghui.hailuo.entity.ui.lecture.RTCLectureLimitView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.util.DrawableUtils;

public class LectureRegSettingActivity extends BaseActivity {

    private String lectureId;
    private BookrApiModel apiModel;
    private HeaderLayout headerLayout;
    private ConstraintLayout playbackGroup;
    private SwitchButton playbackSwitch;
    private RoundConstrainLayout noLimitGroup;
    private RoundConstrainLayout pwdLimitGroup;
    private RoundConstrainLayout needRegGroup;
    private TextView pwdLabelView;
    private TextView pwdContentView;
    private TextView phoneLabelView;
    private TextView phoneContentView;
    private RoundTextView saveButton;
    /**
     * Snapshot from cloneLimitView used only by isLimitChanged; it stays null until a load
     * succeeds.
     */
    private RTCLectureLimitView originalLimit;
    /**
     * The response's own detail object; every click handler writes into it directly.
     */
    private RTCLectureLimitView currentLimit;
    private LoadingLayout loadingLayout;
    private TextView pwdDescView;
    private TextView pwdForwardView;
    private View pwdDivider;

    /**
     * False while nothing has loaded, so back closes the screen without a prompt; otherwise it
     * relies on the limit view's equals.
     */
    private boolean isLimitChanged() {
        return originalLimit != null && !originalLimit.equals(currentLimit);
    }

    // 0 不限制，1 密码，2 需报名
    private void applyStyle(int style) {
        // Writes the style before redrawing, so the saved value follows the last card chosen. The
        // chosen card gets a 2.5 border in T10 and the other two get none; a value other than 0–2
        // changes the model but leaves the borders as they were.
        currentLimit.style = style;
        switch (style) {
            case 0:
                noLimitGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 2.5f, getResources().getColor(R.color.T10));
                pwdLimitGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 0f, getResources().getColor(R.color.transparent));
                needRegGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 0f, getResources().getColor(R.color.transparent));
                break;
            case 1:
                noLimitGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 0f, getResources().getColor(R.color.transparent));
                pwdLimitGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 2.5f, getResources().getColor(R.color.T10));
                needRegGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 0f, getResources().getColor(R.color.transparent));
                break;
            case 2:
                noLimitGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 0f, getResources().getColor(R.color.transparent));
                pwdLimitGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 0f, getResources().getColor(R.color.transparent));
                needRegGroup.setRv_backgroundColor(getResources().getColor(R.color.white), 2.5f, getResources().getColor(R.color.T10));
                break;
        }
    }

    /**
     * The id travels under "LECTURE_ID"; without it onCreate makes no request.
     */
    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, LectureRegSettingActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }


    /**
     * Runs the inherited success handling first, then closes the screen once the update has been
     * accepted.
     */
    private class UpdateLimitCallback extends LoadingRequestCallback<GetLectureLimitResponse> {

        @Override
        public void loadSuccess(GetLectureLimitResponse result) {
            super.loadSuccess(result);
            finish();
        }
    }

    /**
     * A password limit needs a password unless the lecture has ended; e.g. style 1, isEnd false
     * and an empty password shows a toast and sends nothing.
     */
    private boolean validateLimit() {
        if (!currentLimit.isEnd && currentLimit.style == 1 && TextUtils.isEmpty(currentLimit.password)) {
            ToastUtils.showToast(activityContext, "请设置课堂密码");
            return false;
        }
        return true;
    }

    private void onPlaybackChanged(SwitchButton switchButton, boolean isChecked) {
        currentLimit.allowPlayback = isChecked;
        playbackSwitch.setChecked(isChecked);
    }

    private void onNoLimitClick(View v) {
        applyStyle(0);
    }

    /**
     * Picking the password card with no password opens the dialog at once; cancelling it leaves
     * style 1 selected without a password, which validateLimit then blocks for lectures that have
     * not ended.
     */
    private void onPwdLimitClick(View v) {
        applyStyle(1);
        if (TextUtils.isEmpty(currentLimit.password)) {
            LecturePwdLimitSetDialog dialog = new LecturePwdLimitSetDialog(activityContext, (contact, password) -> onPasswordSet(contact, password));
            dialog.show();
        }
    }

    /**
     * Stores both dialog results and redraws the password rows; the contact may arrive empty.
     */
    private void onPasswordSet(String contact, String password) {
        currentLimit.contact = contact;
        currentLimit.password = password;
        refreshPwdState();
    }

    private void onNeedRegClick(View v) {
        applyStyle(2);
    }

    /**
     * Unlike the card click, this link always opens the dialog, so an existing password can be
     * replaced.
     */
    private void onPwdForwardClick(View v) {
        applyStyle(1);
        LecturePwdLimitSetDialog dialog = new LecturePwdLimitSetDialog(activityContext, (contact, password) -> onPwdForwardPasswordSet(contact, password));
        dialog.show();
    }

    private void onPwdForwardPasswordSet(String contact, String password) {
        currentLimit.contact = contact;
        currentLimit.password = password;
        refreshPwdState();
    }

    private void onSaveClick(View v) {
        saveLimit();
    }

    private void onBackClick(View v) {
        confirmExit();
    }

    /**
     * Runs after each successful load. The playback row only appears for ended lectures. The click
     * handlers are attached after the loaded style and password state have been drawn.
     */
    private void bindContent() {
        if (currentLimit.isEnd) {
            playbackGroup.setVisibility(View.VISIBLE);
            playbackSwitch.setChecked(currentLimit.allowPlayback);
            playbackSwitch.setOnStateChangedListener((switchButton, isChecked) -> onPlaybackChanged(switchButton, isChecked));
        } else {
            playbackGroup.setVisibility(View.GONE);
        }
        applyStyle(currentLimit.style);
        refreshPwdState();
        noLimitGroup.setOnClickListener(v -> onNoLimitClick(v));
        pwdLimitGroup.setOnClickListener(v -> onPwdLimitClick(v));
        needRegGroup.setOnClickListener(v -> onNeedRegClick(v));
        pwdForwardView.setOnClickListener(v -> onPwdForwardClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
    }

    /**
     * With changes, the dialog's first button discards and leaves and the second saves; without
     * changes, or before any load, the screen just finishes.
     */
    private void confirmExit() {
        if (isLimitChanged()) {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, "保存设置", "是否要保存所做的修改？");
            dialog.setOnBtnClickL(() -> onDiscardConfirm(dialog), () -> onSaveConfirm(dialog));
        } else {
            finish();
        }
    }

    private void onSaveConfirm(NormalDialog dialog) {
        dialog.superDismiss();
        // If validation fails the screen stays open, so the user can still fix the password.
        saveLimit();
    }

    private void onDiscardConfirm(NormalDialog dialog) {
        dialog.superDismiss();
        finish();
    }

    private void loadLimit() {
        apiModel.getLimitDetail(lectureId, new RequestInf<GetLectureLimitResponse>() {
            @Override
            public void loadSuccess(GetLectureLimitResponse response) {
                loadingLayout.setStatus(LoadingLayout.Success);
                // The snapshot is taken from the same response whose detail then becomes the
                // editable copy.
                originalLimit = response.detail.cloneLimitView();
                currentLimit = response.detail;
                bindContent();
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Registers the request's disposable with the activity.
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    private void initViews() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        TextView playbackTitleView = (TextView) findViewById(R.id.allow_playback_title_tv);
        TextView playbackDescView = (TextView) findViewById(R.id.allow_playback_desc_tv);
        playbackSwitch = (SwitchButton) findViewById(R.id.switch_btn);
        playbackGroup = findViewById(R.id.allow_playback_group);
        TextView noLimitTitleView = (TextView) findViewById(R.id.no_limit_title_tv);
        TextView noLimitDescView = (TextView) findViewById(R.id.no_limit_desc_tv);
        noLimitGroup = findViewById(R.id.choose_no_limit_group);
        TextView pwdTitleView = (TextView) findViewById(R.id.pwd_limit_title_tv);
        pwdDescView = (TextView) findViewById(R.id.pwd_limit_desc_tv);
        pwdForwardView = (TextView) findViewById(R.id.pwd_forward_tv);
        pwdDivider = findViewById(R.id.pwd_c_divider);
        pwdLabelView = (TextView) findViewById(R.id.pwd_label_tv);
        pwdContentView = (TextView) findViewById(R.id.pwd_content_tv);
        phoneLabelView = (TextView) findViewById(R.id.phone_label_tv);
        phoneContentView = (TextView) findViewById(R.id.phone_content_tv);
        pwdLimitGroup = findViewById(R.id.pwd_limit_group);
        TextView needRegTitleView = (TextView) findViewById(R.id.need_reg_title_tv);
        TextView needRegDescView = (TextView) findViewById(R.id.need_reg__desc_tv);
        RoundTextView vipIdentityView = (RoundTextView) findViewById(R.id.vip_identity_view);
        needRegGroup = findViewById(R.id.choose_need_reg_group);
        saveButton = (RoundTextView) findViewById(R.id.save_btn);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        headerLayout.setOnBackClickListener(v -> onBackClick(v));
        headerLayout.setTitle("收看限制");
        DrawableUtils.setTextDrawable(activityContext, pwdForwardView, R.drawable.icon_go_to_y15);

        // The error view's reload goes through onRetry, which shows the loading state again before
        // requesting.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                LectureRegSettingActivity.this.onRetry();
            }
        });

    }

    /**
     * Redraws the password card from currentLimit. With no password, the detail rows are hidden,
     * the link reads 未设置 and the description is anchored to the card's bottom so the card shrinks.
     * With a password, the description is anchored above the divider, the password is shown, the
     * contact row appears only when a contact exists and the link reads 修改.
     */
    private void refreshPwdState() {
        if (TextUtils.isEmpty(currentLimit.password)) {
            pwdLabelView.setVisibility(View.GONE);
            pwdContentView.setVisibility(View.GONE);
            phoneLabelView.setVisibility(View.GONE);
            phoneContentView.setVisibility(View.GONE);
            pwdDivider.setVisibility(View.GONE);
            pwdForwardView.setText("未设置");
            ConstraintSet set = new ConstraintSet();
            set.clone(pwdLimitGroup);
            // The old bottom anchor is cleared before the new one is connected, in both branches.
            set.clear(pwdDescView.getId(), ConstraintSet.BOTTOM);
            set.connect(pwdDescView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            set.applyTo(pwdLimitGroup);
        } else {
            pwdLabelView.setVisibility(View.VISIBLE);
            pwdContentView.setVisibility(View.VISIBLE);
            pwdContentView.setText(currentLimit.password);
            pwdDivider.setVisibility(View.VISIBLE);
            ConstraintSet set = new ConstraintSet();
            set.clone(pwdLimitGroup);
            set.clear(pwdDescView.getId(), ConstraintSet.BOTTOM);
            set.connect(pwdDescView.getId(), ConstraintSet.BOTTOM, R.id.pwd_c_divider, ConstraintSet.TOP, 0);
            set.applyTo(pwdLimitGroup);
            if (TextUtils.isEmpty(currentLimit.contact)) {
                phoneLabelView.setVisibility(View.GONE);
                phoneContentView.setVisibility(View.GONE);
            } else {
                phoneLabelView.setVisibility(View.VISIBLE);
                phoneContentView.setVisibility(View.VISIBLE);
                phoneContentView.setText(currentLimit.contact);
            }
            pwdForwardView.setText("修改");
        }
    }

    /**
     * Builds string form fields: style as a decimal and playback as "1" or "0". The password is
     * sent only for style 1, and the contact only when it is also non-empty. E.g. style 2 with
     * playback on sends just lectureId, style "2" and playback "1".
     */
    private void saveLimit() {
        if (!validateLimit()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lectureId", lectureId);
        params.put("style", String.valueOf(currentLimit.style));
        params.put("playback", currentLimit.allowPlayback ? "1" : "0");
        if (currentLimit.style == 1) {
            params.put("password", currentLimit.password);
            if (!TextUtils.isEmpty(currentLimit.contact)) {
                params.put("contact", currentLimit.contact);
            }
        }
        apiModel.updateLectureLimit(params, new UpdateLimitCallback());
    }

    /**
     * Used both for the first load from onCreate and for reloads from the error view.
     */
    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadLimit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_reg_setting);
        initViews();
        setupHeader(headerLayout);
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        // Without an id, apiModel stays null and no request is made.
        if (lectureId != null) {
            apiModel = new BookrApiModel(activityContext);
            onRetry();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses go through the same unsaved-changes check as the header button, and
            // consuming the event stops the default finish.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
