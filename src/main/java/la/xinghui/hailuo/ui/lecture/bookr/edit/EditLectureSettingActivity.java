/*
 * Screen for editing a lecture's title, start time, introduction and poster. onCreate binds the
 * views and reads the lecture id that start put into the intent. When the id is present it calls
 * onRetry, which shows the loading state and fetches the settings. Only a successful load fills
 * the views, keeps the settings for change detection and attaches the click listeners. Each editor
 * writes its result back into a view: the input dialog, time picker, intro dialog and image
 * selector. saveLecture reads those views, uploads a newly picked poster first if there is one,
 * and on success posts an update event and closes. The back key and the header back button both go
 * through confirmExit, which asks about saving only when hasChanges finds a difference.
 */
package la.xinghui.hailuo.ui.lecture.bookr.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVFile;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.event.alive.RtcLectureSettingUpdatedEvent;
import la.xinghui.hailuo.entity.response.alive.GetLectureSettingsResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureSettingsView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.create.dialog.CommonInputTextDialog;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.ContentInputDialog;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.EventBus;

public class EditLectureSettingActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.lecture_num_tv)
    TextView lectureNumTv;
    @BindView(R.id.copy_num_tv)
    RoundTextView copyNumTv;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.set_title_view)
    SettingItemView setTitleView;
    @BindView(R.id.set_time_view)
    SettingItemView setTimeView;
    @BindView(R.id.update_lecture_btn)
    RoundTextView updateLectureBtn;
    @BindView(R.id.lecture_info_tv)
    RoundTextView lectureInfoTv;
    @BindView(R.id.lecture_poster_img)
    SimpleDraweeView lecturePosterImg;
    /**
     * Settings as last loaded from the server. hasChanges compares the views against it and treats
     * null as changed.
     */
    private RTCLectureSettingsView lectureSettings;
    private BookrApiModel bookrApiModel;
    private String lectureId;
    /**
     * Remote poster address from the loaded settings. It is sent as is when no new image was
     * picked.
     */
    private String posterUrl;
    /**
     * Local path of a newly picked poster, set in onActivityResult. A non-null value means the
     * file is uploaded before the update request and always counts as a change.
     */
    private String localPosterPath;
    /**
     * Save success handler: subscribers of RtcLectureSettingUpdatedEvent receive the saved detail,
     * then this screen finishes and a toast confirms.
     */
    private void onSaveSuccess(GetLectureSettingsResponse response) throws Exception {
        EventBus.getDefault().post(new RtcLectureSettingUpdatedEvent(response.detail));
        finish();
        ToastUtils.showToast(activityContext,"保存成功");
    }
    private void loadLectureSettings() {
        //获取设置数据
        getBookrApiModel().lectureConfigDetail(this.lectureId, new RequestInf<GetLectureSettingsResponse>() {
            @Override
            public void loadSuccess(GetLectureSettingsResponse response) {
                lectureSettings = response.detail;
                posterUrl = response.detail.poster;
                lectureNumTv.setText(response.detail.code);
                setTitleView.setForwardText(response.detail.name);
                // An empty start time leaves the view empty, so its hint text stays shown.
                if (!TextUtils.isEmpty(response.detail.start)) {
                    setTimeView.setForwardText(response.detail.start);
                }
                lectureInfoTv.setText(response.detail.brief);
                lecturePosterImg.setImageURI(response.detail.poster);
                // Listeners are bound only here, so while loading or after a failed load, taps on
                // the editors and the save button do nothing.
                bindClickListeners(response);
                loadingLayout.setStatus(LoadingLayout.Success);
            }
            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }
            @Override
            public void loadFailed(Throwable throwable) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }
    private void confirmExit() {
        //询问是否要放弃已经做的修改
        if (hasChanges()) {
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, "保存设置", "是否要保存所做的修改？");
            // The first button discards the edits and closes the screen. The second button saves,
            // and the screen then closes only when the save succeeds.
            dialog.setOnBtnClickL(() -> discardChanges(dialog), () -> confirmSave(dialog));
        } else {
            finish();
        }
    }
    /**
     * Builds the form map from what the views currently show. The poster entry is added only when
     * a remote address is known.
     */
    private void saveLecture() {
        String lectureName = setTitleView.getForwardText().toString();
        String brief = lectureInfoTv.getText().toString();
        String startTime = setTimeView.getForwardText().toString();
        Map<String, String> param = new HashMap<>();
        param.put("lectureId", lectureId);
        param.put("name", lectureName);
        param.put("brief", brief);
        param.put("start", startTime);
        if (posterUrl != null) {
            param.put("poster", posterUrl);
        }
        Observable<GetLectureSettingsResponse> observable;
        // Without a new image the update request is sent directly. With one, the file is uploaded
        // first and its URL overwrites poster in the same map. flatMap chains the update so that
        // it runs only after the upload succeeds.
        if (localPosterPath == null) {
            observable = getBookrApiModel().getUpdateLectureObservable(param);
        } else {
            //处理封面图变化
            observable = RxUtils.createLeancloudFileObservable(activityContext, localPosterPath, false)
                    .map(file -> putPosterUrl(param, file))
                    .flatMap(stringMap -> this.buildUpdateObservable(param, stringMap));
        }
        // The subscription goes through addDisposable so the activity tracks it. On error, the
        // exception is reported to Bugly only while the network is connected, and a failure toast
        // is shown in every case.
        addDisposable(observable
                .compose(RxUtils.io_main())
                .subscribe(this::onSaveSuccess, new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtils.isNetworkConnected(activityContext)) {
                            CrashReport.postCatchedException(e);
                        }
                        ToastUtils.showToast(activityContext,"保存失败！");
                        hideLoading();
                    }
                })
        );
    }
    private BookrApiModel getBookrApiModel() {
        if (bookrApiModel == null) {
            bookrApiModel = new BookrApiModel(activityContext);
        }
        return bookrApiModel;
    }
    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, EditLectureSettingActivity.class);
        intent.putExtra("LECTURE_ID",lectureId);
        context.startActivity(intent);
    }
    /**
     * Any differing field, or a picked poster, counts as a change. Example: editing the title and
     * then typing the original text back counts as unchanged, while any poster pick counts as
     * changed even if it is the same image.
     */
    private boolean hasChanges() {
        String lectureTitle = setTitleView.getForwardText().toString();
        String lectureInfo = lectureInfoTv.getText().toString();
        String lectureTime = setTimeView.getForwardText().toString();
        if (lectureSettings == null) {
            return true;
        } else {
            return !lectureTitle.equals(lectureSettings.name) ||
                    !lectureInfo.equals(lectureSettings.brief) ||
                    !lectureTime.equals(lectureSettings.start) || localPosterPath != null;
        }
    }
    private void bindClickListeners(GetLectureSettingsResponse response) {
        copyNumTv.setOnClickListener((v)->onCopyNumClick(v));
        setTitleView.setOnClickListener((v)->onTitleClick(v));
        setTimeView.setOnClickListener((v)->onTimeClick(v));
        lectureInfoTv.setOnClickListener((v)->onIntroClick(v));
        lecturePosterImg.setOnClickListener((v)->onPosterClick(v));
        updateLectureBtn.setOnClickListener((v)->onUpdateClick(v));
    }
    /**
     * Years run from the current year to five years later, the wheels start at the current moment
     * and do not wrap, and the picker can be cancelled.
     */
    private void configureTimePicker(TimePickerView pickerView) {
        Calendar calendar = Calendar.getInstance();
        pickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR)+5,
                calendar.get(Calendar.MONTH)+1, false);
        pickerView.setTime(calendar.getTime());
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
    }
    private void initHeaderAndViews() {
        HeaderLayout header = this.headerLayout;
        header.setOnBackClickListener((v)->onBackClick(v));
        header.setTitleText("课堂设置");
        loadingLayout.setOnReloadListener((v)->onReloadClick(v));
        setTitleView.setForwardHintText("请输入云课堂标题");
        setTimeView.setForwardHintText("立即开课");
    }
    private void onUpdateClick(View view) {
        saveLecture();
    }
    private void onCopyNumClick(View view) {
        //复制数字
        HailuoUtils.copyToClipboard(activityContext, lectureNumTv.getText());
    }
    private void onTitleClick(View view) {
        CommonInputTextDialog dialog = new CommonInputTextDialog(activityContext, "请输入云课堂标题", setTitleView.getForwardText().toString());
        dialog.setMaxLength(50);
        dialog.setOnInputConfirmListener(this::onTitleEntered);
        dialog.show();
    }
    private void onTimeClick(View view) {
        TimePickerView pickerView = new TimePickerView(activityContext, TimePickerView.Type.ALL);
        configureTimePicker(pickerView);
        pickerView.setOnTimeSelectListener(date -> onTimeSelected(date));
        hideSoftKeyboard();
        pickerView.show();
    }
    private void onIntroClick(View view) {
        // The intro dialog starts with the current introduction text and a limit of 1000.
        ContentInputDialog dialog = new ContentInputDialog(activityContext, "课堂介绍", "点击填写课堂介绍，1000字以内", lectureInfoTv.getText().toString(), 1000);
        dialog.setInputListener(this::onIntroEntered);
        dialog.show();
    }
    private void onPosterClick(View view) {
        ImageSelector imageSelector = ImageSelector.getInstance();
        imageSelector.setShowCamera(true);
        // Single selection with the camera option and a crop ratio of 16/9.0f, about 1.78 wide to
        // 1 high.
        imageSelector.setCrop(true, 16/9.0f);
        imageSelector.setMultiMode(false);
        imageSelector.start(EditLectureSettingActivity.this);
    }
    private void onBackClick(View view) {
        confirmExit();
    }
    private void onReloadClick(View view) {
        onRetry();
    }
    private void onTitleEntered(String text) {
        setTitleView.setForwardText(text);
    }
    private void onTimeSelected(Date date) {
        setTimeView.setForwardText(DateUtils.getDateAndMinute(date.getTime()));
    }
    private void onIntroEntered(String text) {
        lectureInfoTv.setText(text);
    }
    private void discardChanges(NormalDialog dialog) {
        dialog.superDismiss();
        finish();
    }
    private void confirmSave(NormalDialog dialog) {
        dialog.superDismiss();
        saveLecture();
    }
    // 上传完成后把封面图地址写入参数
    static Map<String, String> putPosterUrl(Map<String, String> param, AVFile file) throws Exception {
        param.put("poster", file.getUrl());
        return param;
    }
    /**
     * After putPosterUrl, stringMap is the same object as param, so the request built from param
     * already carries the new poster.
     */
    private Observable<GetLectureSettingsResponse> buildUpdateObservable(Map<String, String> param, Map<String, String> stringMap) throws Exception {
        return bookrApiModel.getUpdateLectureObservable(param);
    }
    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadLectureSettings();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006: {
                    ArrayList<String> paths = data.getStringArrayListExtra("extra_result_items");
                    ArrayList<String> uris = new ArrayList<>();
                    for (String path : paths) {
                        uris.add("file:///" + path);
                    }
                    localPosterPath = paths.get(0);
                    FrescoImageLoader.displayImage(lecturePosterImg, uris.get(0));
                    break;
                }
                default:
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lecture_setting);
        ButterKnife.bind(this);
        initHeaderAndViews();
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        // Without a lecture id nothing is loaded, the loading layout is left unchanged and no
        // listeners get bound.
        if (lectureId != null) {
            onRetry();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed here, so leaving by back always goes through the save
        // prompt.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            //询问是否要放弃已经做的修改
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
