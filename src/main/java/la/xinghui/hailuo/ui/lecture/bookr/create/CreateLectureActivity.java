/*
 * Collects a new lecture's title, start time, introduction and optional password, creates the
 * lecture on the server, and then opens its room. category arrives in the launching intent through
 * start; it is sent as the style and later decides which room screen opens. Form values are read
 * straight from the views at submit time, except the password, which updatePasswordView keeps in a
 * field. After creation any password is saved in a second request. Whether that request succeeds
 * or fails, the success event is posted, this screen finishes and the room opens.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.bigkoo.pickerview.TimePickerView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.event.lecture.CreateLectureSucEvent;
import la.xinghui.hailuo.entity.response.alive.GetLectureSettingsResponse;
import la.xinghui.hailuo.entity.response.lecture.LectureResponse;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivity;
import la.xinghui.hailuo.ui.lecture.bookr.create.dialog.CommonInputTextDialog;
import la.xinghui.hailuo.ui.lecture.bookr.create.dialog.EnterPasswordDialog;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.ContentInputDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.entity.UserInfo2;

import org.greenrobot.eventbus.EventBus;

public class CreateLectureActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.set_title_view)
    SettingItemView setTitleView;
    @BindView(R.id.set_time_view)
    SettingItemView setTimeView;
    @BindView(R.id.set_pwd_view)
    RelativeLayout setPwdView;
    @BindView(R.id.pwd_forward_action)
    TextView pwdForwardAction;
    @BindView(R.id.clear_pwd_btn)
    RoundTextView clearPwdBtn;
    @BindView(R.id.create_lecture_btn)
    RoundTextView createLectureBtn;
    @BindView(R.id.lecture_info_tv)
    RoundTextView lectureInfoTv;

    /**
     * Style code from the intent, defaulting to 1 when absent. Codes 1 and 3 open the RTC room,
     * and any other value opens the live room.
     */
    private int category;
    /**
     * Created on the first submit and reused for later submits and for the password request.
     */
    private BookrApiModel apiModel;
    /**
     * Empty means no password. Only updatePasswordView assigns it, so it always matches what the
     * password row shows.
     */
    private String password;

    private void initViews() {
        UserInfo2 user = HailuoUtils.loadCurrentUser();
        // The default title is today's date, then the user's name, then '的直播间', for example '3月7日'
        // + name + '的直播间'. With no stored user the title starts empty, and submit is refused until
        // one is entered.
        if (null != user) {
            setTitleView.setForwardText(getTodayDateText() + user.getName() + "的直播间");
        }

        category = getIntent().getIntExtra("CATEGORY", 1);
        headerLayout.showBackButton();
        headerLayout.showTitle("创建课堂");

        setTitleView.setForwardHintText("请输入云课堂标题");
        setTitleView.setOnClickListener(this::onTitleClicked);

        // Until a time is picked the field stays empty, so an empty start string is sent.
        setTimeView.setForwardHintText("立即开课");
        setTimeView.setOnClickListener(this::onSetTimeClicked);

        lectureInfoTv.setOnClickListener(this::onIntroClicked);

        // Starts with no password: the row shows its prompt and the clear button is hidden.
        updatePasswordView("");
        setPwdView.setOnClickListener(this::onPasswordClicked);

        createLectureBtn.setOnClickListener(this::onCreateClicked);
    }

    private void onTitleClicked(View v) {
        CommonInputTextDialog dialog = new CommonInputTextDialog(activityContext,
                "请输入云课堂标题", setTitleView.getForwardText().toString());
        dialog.setMaxLength(50);
        dialog.setOnInputConfirmListener(this::applyTitle);
        dialog.show();
    }

    private void onSetTimeClicked(View v) {
        TimePickerView pickerView = new TimePickerView(activityContext, TimePickerView.Type.ALL);
        configureTimePicker(pickerView);
        pickerView.setOnTimeSelectListener(this::applyStartTime);
        hideSoftKeyboard();
        pickerView.show();
    }

    private void onIntroClicked(View v) {
        ContentInputDialog dialog = new ContentInputDialog(activityContext,
                "课堂介绍", "请输入课堂介绍",
                lectureInfoTv.getText().toString(), 1000);
        dialog.setInputListener(this::applyIntro);
        dialog.show();
    }

    private void onPasswordClicked(View v) {
        EnterPasswordDialog dialog = new EnterPasswordDialog(activityContext, "设置课堂密码");
        dialog.setOnPasswordConfirmListener(this::applyPassword);
        dialog.show();
    }

    private void onCreateClicked(View v) {
        createLecture();
    }

    private void applyTitle(String text) {
        setTitleView.setForwardText(text);
    }

    private void applyStartTime(Date date) {
        // This display text is exactly what createLecture later sends as the start parameter.
        String time = DateUtils.getDateAndMinute(date.getTime());
        setTimeView.setForwardText(time);
    }

    private void applyIntro(String text) {
        lectureInfoTv.setText(text);
    }

    private void applyPassword(String pwd) {
        pwdForwardAction.setText(pwd);
        updatePasswordView(pwd);
    }

    private void onClearPasswordClicked(View v) {
        updatePasswordView("");
    }

    /**
     * The only place that keeps password and the row in step. Empty shows the prompt in Y2 and
     * hides the clear button. Non-empty shows the password in Y1 and shows the clear button, which
     * calls back here with an empty string.
     */
    private void updatePasswordView(String pwd) {
        password = pwd;
        if (TextUtils.isEmpty(pwd)) {
            clearPwdBtn.setVisibility(View.GONE);
            pwdForwardAction.setText("点击设置密码");
            pwdForwardAction.setTextColor(getResources().getColor(R.color.Y2));
        } else {
            pwdForwardAction.setText(pwd);
            pwdForwardAction.setTextColor(getResources().getColor(R.color.Y1));
            clearPwdBtn.setVisibility(View.VISIBLE);
            clearPwdBtn.setOnClickListener(this::onClearPasswordClicked);
        }
    }

    private void createLecture() {
        // Only the title is required. The introduction, start time and password may all be empty.
        if (TextUtils.isEmpty(setTitleView.getForwardText())) {
            ToastUtils.showToast(activityContext, "请设置课堂标题");
            return;
        }

        showLoading("正在创建中", true);
        if (null == apiModel) {
            apiModel = new BookrApiModel(activityContext);
        }

        // All values come from the views at this moment. style is the category as text, so 3 is
        // sent as "3".
        Map<String, String> params = new HashMap<>();
        params.put("name", setTitleView.getForwardText().toString());
        params.put("brief", lectureInfoTv.getText().toString());
        params.put("start", setTimeView.getForwardText().toString());
        params.put("style", String.valueOf(category));

        apiModel.createLecture(params, new RequestInf<GetLectureSettingsResponse>() {
            @Override
            public void loadSuccess(GetLectureSettingsResponse object) {
                // A password set in the dialog is saved on the new lecture before its room opens.
                if (TextUtils.isEmpty(password)) {
                    openCreatedLecture(object);
                    return;
                }
                // The lecture id comes from the create response. Both outcomes go to
                // openCreatedLecture, and the loading indicator stays up until then.
                apiModel.editLecturePassword(object.detail.lectureId, password, new LoadingRequestCallback<LectureResponse>(false) {
                    @Override
                    public void loadSuccess(LectureResponse response) {
                        openCreatedLecture(object);
                    }

                    @Override
                    public void loadFailed(Throwable throwable) {
                        openCreatedLecture(object);
                    }
                });
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Hands the request's subscription to the activity so it is tracked with its other
                // disposables.
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // On failure only the loading indicator is hidden. The form keeps its values, so
                // the user can submit again.
                hideLoading();
            }
        });
    }

    private void openCreatedLecture(GetLectureSettingsResponse object) {
        // The event is posted first so ChooseLectureStyleActivity finishes too. This screen then
        // finishes before the room starts, leaving neither step behind the room.
        EventBus.getDefault().post(new CreateLectureSucEvent());
        hideLoading();
        finish();
        // 1 and 3 (audio and video from the chooser) go to the RTC entry with the lecture id and
        // category. Any other code goes to the live room, which also needs the conversation id.
        if (category == 1 || category == 3) {
            RtcLectureEntryActivity.openAliveRoom(activityContext, object.detail.lectureId, category, true);
        } else {
            LectureEntryActivity.openLiveRoom(activityContext, object.detail.lectureId, object.detail.convId);
        }
    }


    private String getTodayDateText() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. For March 7 the month is 2 + 1 = 3 and the
        // text is '3月7日'.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format("%d月%d日", month, day);
    }

    /**
     * Entry point used by the style chooser. initViews reads the CATEGORY extra back.
     */
    public static void start(Context context, int category) {
        Intent intent = new Intent(context, CreateLectureActivity.class);
        intent.putExtra("CATEGORY", category);
        context.startActivity(intent);
    }

    private void configureTimePicker(TimePickerView pickerView) {
        Calendar calendar = Calendar.getInstance();
        // Years range from the current year to five years later. For a current year Y the picker
        // offers Y through Y + 5.
        pickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR)+5, calendar.get(Calendar.MONTH)+1, false);
        // The picker opens on the current moment rather than on any time already chosen.
        pickerView.setTime(calendar.getTime());
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lecture);
        // Binding must happen before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }
}
