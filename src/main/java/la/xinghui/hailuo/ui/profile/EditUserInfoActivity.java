/*
 * Edits either the nickname or the summary on one screen, chosen by the EDIT_TYPE extra that the
 * two start helpers write. onCreate sets the length limit, line mode, title and hint from that
 * type, fills in the current value, and keeps a character counter updated through a TextWatcher.
 * Saving trims the text, rejects an empty nickname, sends the text through UserProfileModel, and
 * on success posts an EventBus event and closes.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称或个人简介的页面。保存成功后发出 UserProfileUpdatedEvent，资料页据此重新加载。
 */
public class EditUserInfoActivity extends BaseActivity {
    /**
     * Values of the EDIT_TYPE extra. Any value other than TYPE_SUMMARY is treated as nickname
     * editing.
     */
    public static final int TYPE_NICKNAME = 1;
    public static final int TYPE_SUMMARY = 2;

    /**
     * Enforced by an InputFilter while typing and not checked again on save.
     */
    private static final int NICKNAME_MAX_LENGTH = 20;
    private static final int SUMMARY_MAX_LENGTH = 200;

    private HeaderLayout headerLayout;
    private EditText inputEt;
    private TextView countTv;

    private int editType;
    /**
     * Set in onCreate from the edit type and read by the counter text.
     */
    private int maxLength;
    private UserProfileModel profileModel;

    public static void startForNickName(Context context, String nickname) {
        start(context, TYPE_NICKNAME, nickname);
    }

    public static void startForSummary(Context context, String summary) {
        start(context, TYPE_SUMMARY, summary);
    }

    /**
     * Both extras use fixed string keys that onCreate reads back. A null value leaves the field
     * empty.
     */
    private static void start(Context context, int type, String value) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra("EDIT_TYPE", type);
        intent.putExtra("EDIT_VALUE", value);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_info_activity);
        headerLayout = findViewById(R.id.headerLayout);
        inputEt = findViewById(R.id.edit_info_et);
        countTv = findViewById(R.id.edit_info_count_tv);
        profileModel = new UserProfileModel(this);

        // A missing extra defaults to nickname editing.
        editType = getIntent().getIntExtra("EDIT_TYPE", TYPE_NICKNAME);
        String value = getIntent().getStringExtra("EDIT_VALUE");
        boolean isSummary = editType == TYPE_SUMMARY;
        maxLength = isSummary ? SUMMARY_MAX_LENGTH : NICKNAME_MAX_LENGTH;

        headerLayout.applyDefaultStyle();
        headerLayout.setTitleText(isSummary ? "个人简介" : "昵称");
        // Saving is triggered by the header's right text rather than by a button in the layout.
        headerLayout.setRightText("保存", this::onSaveClick);

        // The nickname is single-line; the summary allows multiple lines and starts five lines
        // tall.
        inputEt.setSingleLine(!isSummary);
        inputEt.setMinLines(isSummary ? 5 : 1);
        // Truncates input past the limit; for example, pasting 25 characters into the nickname
        // keeps the first 20.
        inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        inputEt.setHint(isSummary ? "介绍一下自己吧" : "请输入昵称");
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after every edit, including the setText below.
                updateCount();
            }
        });
        if (value != null) {
            inputEt.setText(value);
            // Puts the cursor at the end so typing continues after the existing text.
            inputEt.setSelection(inputEt.length());
        }
        // Called directly so the counter shows 0 when there is no initial value and the watcher
        // never fires.
        updateCount();
    }

    private void updateCount() {
        // Counts characters before trimming; for example, "abc " shows 4/20 even though 3
        // characters are saved.
        countTv.setText(inputEt.length() + "/" + maxLength);
    }

    private void onSaveClick(View view) {
        // Trimmed before the check, so a nickname made only of spaces counts as empty.
        String text = inputEt.getText().toString().trim();
        // Only the nickname must be non-empty; an empty summary is still sent.
        if (editType == TYPE_NICKNAME && TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "昵称不能为空");
            return;
        }
        showProgressWithMessage("正在保存...");
        RequestInf<UpdateUserInfoResponse> callback = new RequestInf<UpdateUserInfoResponse>() {
            @Override
            public void loadSuccess(UpdateUserInfoResponse response) {
                hideLoading();
                // A null response posts the event with false.
                EventBus.getDefault().post(new UserProfileUpdatedEvent(response != null && response.isComplete));
                finish();
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // On failure the page stays open with the text kept, and no message is shown here.
                hideLoading();
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Ties the request to the activity's disposables.
                addDisposable(disposable);
            }
        };
        if (editType == TYPE_SUMMARY) {
            profileModel.updateSummary(text, callback);
        } else {
            profileModel.updateNickname(text, callback);
        }
    }
}
