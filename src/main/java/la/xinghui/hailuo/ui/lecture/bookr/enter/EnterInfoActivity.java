/*
 * Shows a lecture's details and, when the user confirms, routes them according to the action
 * carried in an EnterRoomResponse. The response either arrives as a Parcelable intent extra put
 * there by start, or, when no extra is present, is fetched by onRetry using a lectureId from the
 * base class's queryParams. bindLectureInfo fills the views from roomData, and handleAction reads
 * the same roomData when the confirm button is tapped. That is why the button stays hidden until
 * data is bound. An EventBus subscription closes the screen when a BookrCloseInfoPageEvent names
 * the lecture on show.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.event.lecture.BookrCloseInfoPageEvent;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.status.LectureStatusActivity;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnterInfoActivity extends BaseActivity {

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    @BindView(R.id.lecture_title_tv)
    TextView lectureTitleTv;
    @BindView(R.id.lecture_start_tv)
    TextView lectureStartTv;
    @BindView(R.id.lecture_tips_tv)
    TextView lectureTipsTv;
    @BindView(R.id.lecture_intro_tv)
    TextView lectureIntroTv;

    @BindView(R.id.lecture_poster_img)
    SimpleDraweeView lecturePosterImg;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.sure_btn)
    RoundTextView sureBtn;

    @BindView(R.id.room_code_label)
    TextView roomCodeLabel;
    @BindView(R.id.room_code_tv)
    TextView roomCodeTv;

    /**
     * Set only from the query parameters and used only by onRetry; it stays null when the data
     * came in the intent.
     */
    private String lectureId;
    private BookrApiModel apiModel;


    /**
     * Called only from the confirm button, which bindLectureInfo makes visible, so roomData is
     * already set. The live case and the two no-playback cases close this screen after opening the
     * next one. The password and registration-info cases keep it open underneath, so it stays
     * until the user goes back or a matching close event arrives. Any other action does nothing.
     */
    private void handleAction() {
        switch (roomData.action) {
            case EnterLive:
                roomData.goToLecture(activityContext);
                finish();
                break;
            case EnterPassword:
                EnterPasswordActivity.start(activityContext, roomData);
                break;
            case EnterInfo:
                EnterRegInfoActivity.start(activityContext, roomData);
                break;
            case EnterPlayback:
                // Finishes first. Then it either opens the lecture itself when isLongVoiceStyle is
                // true, or builds an in-app link carrying audioId and passes it to
                // SysUtils.sendUrlIntent.
                finish();
                if(roomData.isLongVoiceStyle()){
                    roomData.goToLecture(activityContext);
                }else {
                    String url = String.format("bookr://club.bookr/audio_play?audioId=%s", roomData.audioId);
                    SysUtils.sendUrlIntent(activityContext, url);
                }
                break;
            case EnterNoPlayback:
            case EnterPlaybacking:
                LectureStatusActivity.launch(activityContext, roomData);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * EnterRoomResponse has to be Parcelable, since readIntentData reads the extra back with
     * getParcelableExtra under the same key.
     */
    public static void start(Context context, EnterRoomResponse enterRoomData){
        Intent intent = new Intent(context,EnterInfoActivity.class);
        intent.putExtra("ENTER_ROOM_DATA_KEY",enterRoomData);
        context.startActivity(intent);
    }


    /**
     * The lecture on show. It is null until the intent extra is read or onRetry succeeds, which is
     * why onEvent checks it.
     */
    private EnterRoomResponse roomData;

    //readIntentData 从intent 数据中读取相应参数
    private void readIntentData() {
        roomData = getIntent().getParcelableExtra("ENTER_ROOM_DATA_KEY");
        // With no extra and no lectureId query parameter, nothing loads and the confirm button
        // stays hidden.
        if (roomData == null) {
            lectureId = queryParams.get("lectureId");
            if (lectureId != null) {
                // The loading layout is shown only on the fetch path; when the extra is present
                // the layout is hidden and the lecture is bound at once.
                loadingLayout.setVisibility(View.VISIBLE);
                onRetry();
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            bindLectureInfo();
        }
    }

    @SuppressLint("CheckResult")
    private void initListeners() {
        backBtn.setOnClickListener(this::onBackClick);
        loadingLayout.setOnReloadListener(this::onReloadClick);
        // Hidden until bindLectureInfo shows it, so handleAction cannot run before roomData
        // exists.
        sureBtn.setVisibility(View.GONE);
        setButtonEnabled(sureBtn, true);
        sureBtn.setOnClickListener(this::onSureClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void onSureClick(View view) {
       handleAction();
    }

    /**
     * Copies the room code to the clipboard; this listener is attached only when the code is
     * shown.
     */
    private void onRoomCodeClick(View view) {
        HailuoUtils.copyToClipboard(activityContext, roomData.code);
    }

    private void bindLectureInfo() {
        sureBtn.setVisibility(View.VISIBLE);
        lecturePosterImg.setImageURI(roomData.poster);
        lectureTitleTv.setText(roomData.name);
        lectureStartTv.setText("开课时间：" + DateUtils.getDateAndMinute(roomData.start));
        // TextUtils.isEmpty treats null and "" alike, so a missing brief also hides the intro.
        if (TextUtils.isEmpty(roomData.brief)) {
            lectureIntroTv.setVisibility(View.GONE);
        } else {
            lectureIntroTv.setVisibility(View.VISIBLE);
            lectureIntroTv.setText(roomData.brief);
        }
        // Only the playback action shows the tip and renames the button; for any other action the
        // button text is not changed here.
        if (roomData.action == EnterRoomResponse.Action.EnterPlayback){
            lectureTipsTv.setVisibility(View.VISIBLE);
            sureBtn.setText("进入回放");
        }else {
            lectureTipsTv.setVisibility(View.GONE);
        }

        // The room code appears only for actions other than the three playback ones, and only when
        // it is non-empty. With an empty code, the label and value keep whatever visibility they
        // already had.
        if(roomData.action != EnterRoomResponse.Action.EnterPlayback
                && roomData.action != EnterRoomResponse.Action.EnterNoPlayback
                && roomData.action != EnterRoomResponse.Action.EnterPlaybacking) {
            if(!TextUtils.isEmpty(roomData.code)){
                roomCodeLabel.setVisibility(View.VISIBLE);
                roomCodeTv.setVisibility(View.VISIBLE);
                // setFlags replaces every paint flag, which also clears anti-aliasing, so
                // anti-aliasing is switched back on right after.
                roomCodeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                roomCodeTv.getPaint().setAntiAlias(true);//抗锯齿
                roomCodeTv.setText(roomData.code);
                roomCodeTv.setOnClickListener(this::onRoomCodeClick);
            }
        }else{
            roomCodeLabel.setVisibility(View.GONE);
            roomCodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the same enabled and disabled looks as the code-entry screen; in this class it is only
     * called with true.
     */
    protected void setButtonEnabled(RoundTextView button,boolean enabled) {
        if (enabled) {
            button.setEnabled(true);
            button.setRv_backgroundColor(getResources().getColor(R.color.Y14));
            button.setRv_backgroundPressedColor(getResources().getColor(R.color.app_login_btn_pre));
            button.setTextColor(getResources().getColor(R.color.white));

        } else {
            button.setEnabled(false);
            button.setRv_backgroundColor(getResources().getColor(R.color.black2));

            button.setTextColor(getResources().getColor(R.color.Y2));
        }
    }

    /**
     * Runs on the first load and again from the loading layout's reload button after an error. The
     * model is created lazily and kept. On success it stores the response, binds it and sets the
     * layout to its success state; on failure it sets the layout to the error state.
     */
    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        apiModel.getLectureStatus(lectureId, new RequestInf<EnterRoomResponse>() {
            @Override
            public void loadSuccess(EnterRoomResponse data) {
                roomData = data;
                bindLectureInfo();
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_lecture_info);
        ButterKnife.bind(this);
        // initListeners must run before readIntentData. It hides the confirm button, and binding
        // from the intent extra shows it, so the reverse order would leave the button hidden.
        initListeners();
        readIntentData();
        // Registered after the views are bound and unregistered in onDestroy, so events handled on
        // the main thread find the views in place.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookrCloseInfoPageEvent event) {
        // Ignored while roomData is still loading; otherwise it finishes only when the event's
        // lectureId matches the lecture on show.
        if (roomData != null && event.lectureId.equals(roomData.lectureId)) {
            finish();
        }
    }

}
