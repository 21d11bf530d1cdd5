/*
 * Collects a lecture password, asks the server whether it opens the lecture, and then moves to the
 * screen named in the reply. start puts an EnterRoomResponse into the intent. onCreate binds the
 * views and sets up the header, button and box margins, then readIntentData unpacks that response,
 * fills the organiser contact row and attaches the password listener. When every box is filled,
 * the password is submitted through the lazily built BookrApiModel. A successful reply goes to
 * handleEnterResult, which finishes this screen, opens the next one and posts a close event keyed
 * by lectureId.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.event.lecture.BookrCloseInfoPageEvent;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.status.LectureStatusActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.editcode.YJPasswordEditText;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.EventBus;

public class EnterPasswordActivity extends BaseActivity {

  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.pwd_edit_text)
  YJPasswordEditText pwdEditText;
  @BindView(R.id.sure_btn)
  RoundTextView sureBtn;
  @BindView(R.id.contact_phone_tv)
  TextView contactPhoneTv;
  @BindView(R.id.ll_contact_view)
  RoundLinearLayout llContactView;
  @BindView(R.id.contact_tips_tv)
  TextView contactTipsTv;

  /**
   * Room data received through start, which supplies the lectureId and the contact. It stays null
   * when the extra is missing, and in that case no password listener is attached.
   */
  private EnterRoomResponse enterRoomResponse;
  private BookrApiModel bookrApiModel;

  /**
   * Sends the typed password together with the lecture id. The progress dialog is dismissed in
   * both callbacks, but the keyboard is hidden only on success.
   */
  private void submitPassword() {
    showProgressDialogDefault();
    getBookrApiModel().enterPassword(enterRoomResponse.lectureId, pwdEditText.getText().toString(), new RequestInf<EnterRoomResponse>() {

      @Override
      public void loadSuccess(EnterRoomResponse entity) {
        SoftInputUtils.hideSoftInput(activityContext, pwdEditText);
        hideLoading();
        handleEnterResult(entity);
      }

      @Override
      public void addDispose(Disposable subscription) {
        addDisposable(subscription);
      }

      @Override
      public void loadFailed(Throwable throwable) {
        hideLoading();
      }
    });
  }

  /**
   * Each listed action finishes this screen before launching the next one, while any other action
   * only reaches the event post. For EnterPlayback, long-voice lectures open the lecture screen
   * and the others open a bookr URL that carries audioId.
   */
  private void handleEnterResult(EnterRoomResponse response) {
    switch (response.action) {
      case EnterLive:
        finish();
        response.goToLecture(activityContext);
        break;
      case EnterPlaybacking:
      case EnterNoPlayback:
        finish();
        LectureStatusActivity.launch(activityContext, response);
        break;
      case EnterPlayback:
        finish();
        if (response.isLongVoiceStyle()) {
          response.goToLecture(activityContext);
        } else {
          SysUtils.sendUrlIntent(activityContext, String.format("bookr://club.bookr/audio_play?audioId=%s", response.audioId));
        }
        break;
    }
    // Posted for every action, so an EnterRegInfoActivity that is open for the same lectureId
    // finishes itself in its onEvent.
    EventBus.getDefault().post(new BookrCloseInfoPageEvent(response.lectureId));
  }

  /**
   * The extra key must match the one read in readIntentData.
   */
  public static void start(Context context, EnterRoomResponse enterRoomResponse) {
    Intent intent = new Intent(context, EnterPasswordActivity.class);
    intent.putExtra("ENTER_ROOM_DATA_KEY", enterRoomResponse);
    context.startActivity(intent);
  }

  private BookrApiModel getBookrApiModel() {
    if (bookrApiModel == null) {
      bookrApiModel = new BookrApiModel(activityContext);
    }
    return bookrApiModel;
  }

  private void readIntentData() {
    enterRoomResponse = getIntent().getParcelableExtra("ENTER_ROOM_DATA_KEY");
    if (enterRoomResponse == null) {
      return;
    }
    // With no contact the whole contact row is hidden. With a contact, the tip ending in an arrow
    // points down to the row, which can be tapped.
    if (TextUtils.isEmpty(enterRoomResponse.contact)) {
      llContactView.setVisibility(View.GONE);
      contactTipsTv.setText("请联系主办方获取课堂密码");
    } else {
      llContactView.setVisibility(View.VISIBLE);
      contactPhoneTv.setText(enterRoomResponse.contact);
      contactTipsTv.setText("请联系主办方获取课堂密码↓");
      llContactView.setOnClickListener(v -> copyContact(v));
    }
    // Attached last, and only when room data exists, so a completed password always has a
    // lectureId to submit with.
    pwdEditText.setOnTextChangeListener((editStr, isComplete) -> onPasswordChanged(editStr, isComplete));
  }

  @SuppressLint("CheckResult")
  private void initViews() {
    headerLayout.setupBackButton();
    headerLayout.setupTitle();
    // The button starts hidden and disabled, because a completed entry submits on its own through
    // onPasswordChanged.
    sureBtn.setVisibility(View.GONE);
    setSureButtonEnabled(sureBtn, false);
    sureBtn.setOnClickListener((v) -> onSureClick(v));

    // center the four password boxes horizontally
    int margin = (ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(50.0F) * 4 - PixelUtils.dp2px(20.0F) * 4) /2;
    ((ViewGroup.MarginLayoutParams)pwdEditText.getLayoutParams()).leftMargin = margin;
    ((ViewGroup.MarginLayoutParams)pwdEditText.getLayoutParams()).rightMargin = margin;
  }

  private void copyContact(View v) {
    HailuoUtils.dialPhone(activityContext, enterRoomResponse.contact);
  }

  /**
   * Each completion starts a new request, so completing the boxes again after an edit submits
   * again.
   */
  private void onPasswordChanged(String editStr, boolean isComplete) {
    setSureButtonEnabled(sureBtn, isComplete);
    if (isComplete) {
      submitPassword();
    }
  }

  private void onSureClick(View v) {
    submitPassword();
  }

  protected void setSureButtonEnabled(RoundTextView sureBtn, boolean enabled) {
    if (enabled) {
      sureBtn.setEnabled(true);
      sureBtn.setRv_backgroundColor(getResources().getColor(R.color.Y14));
      sureBtn.setRv_backgroundPressedColor(getResources().getColor(R.color.app_login_btn_pre));
      sureBtn.setTextColor(getResources().getColor(R.color.white));
    } else {
      sureBtn.setEnabled(false);
      sureBtn.setRv_backgroundColor(getResources().getColor(R.color.black2));
      sureBtn.setTextColor(getResources().getColor(R.color.Y2));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // ButterKnife.bind must run before initViews and readIntentData, because both use the bound
    // fields.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_password);
    ButterKnife.bind(this);
    initViews();
    readIntentData();
  }
}
