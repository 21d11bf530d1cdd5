/*
 * Collects registration details for a lecture, sends them, and routes the user according to the
 * server's reply. start passes an EnterRoomResponse whose info pre-fills the form. The next button
 * submits only when the required fields pass their checks. RegistrationCallback then calls
 * handleEnterResult, which may also hand off to EnterPasswordActivity. The activity listens on
 * EventBus for BookrCloseInfoPageEvent and finishes when the event carries its own lectureId,
 * including events it posts itself.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.event.lecture.BookrCloseInfoPageEvent;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.response.lecture.UserInfo;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.status.LectureStatusActivity;
import la.xinghui.hailuo.ui.lecture.view.FillItemView;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnterRegInfoActivity extends BaseActivity {

  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.fill_mobile_view)
  FillItemView fillMobileView;
  @BindView(R.id.fill_name_view)
  FillItemView fillNameView;
  @BindView(R.id.fill_org_view)
  FillItemView fillOrgView;
  @BindView(R.id.fill_dept_view)
  FillItemView fillDeptView;
  @BindView(R.id.fill_title_view)
  FillItemView fillTitleView;
  @BindView(R.id.fill_phone_view)
  FillItemView fillPhoneView;
  @BindView(R.id.next_btn)
  RoundTextView nextBtn;
  @BindView(R.id.caution_tv)
  TextView cautionTv;

  private EnterRoomResponse enterRoomResponse;
  private BookrApiModel bookrApiModel;

  /**
   * The && chain stops at the first field that fails. The phone field is not checked, so it is
   * optional.
   */
  private boolean isAllFilled() {
    return fillMobileView.checkInput() && fillNameView.checkInput() && fillOrgView.checkInput() && fillDeptView.checkInput() && fillTitleView.checkInput();
  }

  /**
   * Package-private so that RegistrationCallback can call it. Unlike the password screen, the
   * EnterPassword case does not call finish here. The event posted below reaches this activity's
   * own onEvent with a matching lectureId, and that closes it.
   */
  final void handleEnterResult(EnterRoomResponse response) {
    switch (response.action) {
      case EnterLive:
        response.goToLecture(activityContext);
        finish();
        break;
      case EnterPlaybacking:
      case EnterNoPlayback:
        LectureStatusActivity.launch(activityContext, response);
        finish();
        break;
      case EnterPlayback:
        finish();
        if (response.isLongVoiceStyle()) {
          response.goToLecture(activityContext);
        } else {
          SysUtils.sendUrlIntent(activityContext, String.format("bookr://club.bookr/audio_play?audioId=%s", response.audioId));
        }
        break;
      case EnterPassword:
        EnterPasswordActivity.start(activityContext, response);
        break;
    }
    EventBus.getDefault().post(new BookrCloseInfoPageEvent(response.lectureId));
  }

  public static void start(Context context, EnterRoomResponse enterRoomResponse) {
    Intent intent = new Intent(context, EnterRegInfoActivity.class);
    intent.putExtra("ENTER_ROOM_DATA_KEY", enterRoomResponse);
    context.startActivity(intent);
  }

  /**
   * Copies only non-empty saved values into the form, so empty ones leave the field's own content
   * in place.
   */
  private void fillExistingInfo() {
    UserInfo userInfo = enterRoomResponse.info;
    if (userInfo == null) {
      return;
    }

    if (!TextUtils.isEmpty(userInfo.mobile)) {
      fillMobileView.setEditContent(enterRoomResponse.info.mobile);
    }

    if (!TextUtils.isEmpty(enterRoomResponse.info.name)) {
      fillNameView.setEditContent(enterRoomResponse.info.name);
    }

    if (!TextUtils.isEmpty(enterRoomResponse.info.org)) {
      fillOrgView.setEditContent(enterRoomResponse.info.org);
    }

    if (!TextUtils.isEmpty(enterRoomResponse.info.dept)) {
      fillDeptView.setEditContent(enterRoomResponse.info.dept);
    }

    if (!TextUtils.isEmpty(enterRoomResponse.info.pos)) {
      fillTitleView.setEditContent(enterRoomResponse.info.pos);
    }

    if (!TextUtils.isEmpty(enterRoomResponse.info.telephone)) {
      fillPhoneView.setEditContent(enterRoomResponse.info.telephone);
    }
  }

  /**
   * The API model and the button listener are created only when room data exists, so
   * submitRegistration never runs without a lectureId or a model.
   */
  private void readIntentData() {
    enterRoomResponse = getIntent().getParcelableExtra("ENTER_ROOM_DATA_KEY");
    if (enterRoomResponse == null) {
      return;
    }

    fillExistingInfo();
    bookrApiModel = new BookrApiModel(activityContext);
    nextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isAllFilled()) {
          submitRegistration();
        }
      }
    });
  }

  @SuppressLint("CheckResult")
  private void initHeader() {
    headerLayout.setupBackButton();
    headerLayout.setupTitle();
  }
  /**
   * All seven keys are always sent. Telephone is sent with whatever the optional field holds.
   */
  private void submitRegistration() {
    Map<String, String> requestValues = new HashMap<>();
    requestValues.put("lectureId", enterRoomResponse.lectureId);
    requestValues.put("mobile", fillMobileView.getEditContent());
    requestValues.put("name", fillNameView.getEditContent());
    requestValues.put("org", fillOrgView.getEditContent());
    requestValues.put("dept", fillDeptView.getEditContent());
    requestValues.put("pos", fillTitleView.getEditContent());
    requestValues.put("telephone", fillPhoneView.getEditContent());
    bookrApiModel.fillRegistration(requestValues, new RegistrationCallback(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_reg_info);
    ButterKnife.bind(this);
    initHeader();
    readIntentData();
    // Registered after readIntentData, and removed in onDestroy so the bus stops delivering to a
    // destroyed activity.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread. The null check covers a launch that had no room data.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BookrCloseInfoPageEvent event) {
    if (enterRoomResponse != null && event.lectureId.equals(enterRoomResponse.lectureId)) {
      finish();
    }
  }
}
