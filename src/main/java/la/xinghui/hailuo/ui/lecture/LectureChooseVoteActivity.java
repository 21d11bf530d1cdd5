/*
 * Lists a lecture's vote topics, preselects the first one not yet sent, and posts the picked item
 * on the EventBus before closing. Its flow matches the text chooser: onCreate binds, registers,
 * reads the lecture ID and builds the list. onRetry then loads data into showMaterials or
 * showLoadError. Differences are a fixed title, request argument 2, and no menu link. Once
 * recording events arrive, sending goes through a stop-and-send confirmation and completes on
 * StopAndSendSuccEvent.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Objects;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.MaterialChooseActivityCloseEvent;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择投票话题页面
 */
public class LectureChooseVoteActivity extends BaseActivity {
  /**
   * Holds both the loaded topics and the current selection that Send reads.
   */
  private LectureMaterialTextItemAdapter materialAdapter;
  @BindView(R.id.titleView)
  TextView titleView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.material_txt_rv)
  RecyclerView materialTxtRv;
  @BindView(R.id.send_btn)
  Button sendBtn;
  @BindView(R.id.fr_send)
  FrameLayout frSend;
  @BindView(R.id.recording_wave_view)
  VisualizerView recordingWaveView;
  /**
   * Read from the LECTURE_ID extra in onCreate before the first load, so the request always sees
   * the value that was passed in.
   */
  private String lectureId;
  /**
   * Switched on by RecordingVoiceLvlEvent and left on, which makes Send ask for confirmation from
   * then on.
   */
  private boolean isRecording = false;

  /**
   * 拉起本页面
   *
   * @param context 调用方context
   */
  public static void start(Context context, String lectureId) {
    Intent intent = new Intent(context, LectureChooseVoteActivity.class);
    intent.putExtra("LECTURE_ID", lectureId);
    context.startActivity(intent);
  }

  private void readLectureIdFromIntent() {
    if (getIntent() != null) {
      lectureId = getIntent().getStringExtra("LECTURE_ID");
    }
  }

  /**
   * Needs the bound views, so it must follow ButterKnife.bind; its final onRetry call starts
   * loading immediately.
   */
  private void initViews() {
    setupToolbar(toolbar, true);
    recordingWaveView.setVisibility(View.GONE);
    titleView.setText("选择话题");
    initLoadingAndRetry(materialTxtRv);
    materialTxtRv.setLayoutManager(new LinearLayoutManager(activityContext));
    materialTxtRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .sizeResId(R.dimen.divider_line_height)
        .marginResId(R.dimen.common_margin_32, R.dimen.common_margin_32)
        .colorResId(R.color.app_line_color2)
        .showLastDivider()
        .build());
    materialTxtRv.setHasFixedSize(true);
    materialAdapter = new LectureMaterialTextItemAdapter(activityContext, new ArrayList<>(), true);
    materialTxtRv.setAdapter(materialAdapter);
    onRetry();
  }

  /**
   * A missing selection yields only a toast; otherwise the item is sent now, or after confirmation
   * if recording was seen.
   */
  private void onSendClick(View btn) {
    //有选择
    if (materialAdapter.getSelectedItem() != null) {
      if (isRecording) {
        showStopAndSendDialog();
      } else {
        sendSelectedMaterial();
      }
    } else {
      ToastUtils.showToast(activityContext, getString(R.string.not_choose_template_tip));
    }
  }

  private void bindListeners() {
    sendBtn.setOnClickListener(this::onSendClick);
    recordingWaveView.setOnClickListener(this::onRecordingWaveClick);
  }

  /**
   * Every registered choose screen handles the close event, so open material choosers close
   * together with this one.
   */
  private void onRecordingWaveClick(View v) {
    EventBus.getDefault().post(new MaterialChooseActivityCloseEvent());
    finish();
  }

  //设置第一个未发送资料的位置
  private static LectureService.ListLectureMaterialResponse markFirstUnsentPos(LectureService.ListLectureMaterialResponse response) throws Exception {
    if (response.list != null) {
      for (int pos = 0; pos < response.list.size(); pos++) {
        if (!response.list.get(pos).isSent) {
          response.firstUnsentPos = pos;
          break;
        }
      }
    }
    return response;
  }

  /**
   * Delivered on the main thread; with no topics the send bar is hidden and the empty message is
   * shown.
   */
  private void showMaterials(LectureService.ListLectureMaterialResponse response) throws Exception {
    //非空，进入正常逻辑
    if (response.list != null && !response.list.isEmpty()) {
      frSend.setVisibility(View.VISIBLE);
      //选中第一个未发送的资料
      materialAdapter.setDataAndSelect(response.list, response.firstUnsentPos);
      //滚动到选中项
      Objects.requireNonNull(materialTxtRv.getLayoutManager()).scrollToPosition(response.firstUnsentPos);
      //显示内容
      loadingManager.showContent();
    } else {//剩下的空逻辑
      frSend.setVisibility(View.GONE);
      loadingManager.showEmpty(R.string.no_text_material_data);
    }
  }

  private void showLoadError(Throwable e) throws Exception {
    loadingManager.showRetry(getString(R.string.loading_data_error_tips));
  }

  /**
   * The confirm button posts StopAndSendRecordEvent and does not send by itself; cancel closes the
   * dialog.
   */
  private void showStopAndSendDialog() {
    final NormalDialog dailog = DialogUtils.getTwoBtnsDialog(activityContext, getString(R.string.edit_material_txt_when_recording), getString(R.string.stop_and_send), getString(R.string.cancel));
    dailog.setOnBtnClickL(
        () -> {
          //点击确定，通知执行发送逻辑
          EventBus.getDefault().post(new StopAndSendRecordEvent());
        }
        , () -> dailog.dismiss()
    );
  }

  /**
   * The event posted is the selected item object, and the screen finishes immediately after
   * posting it.
   */
  private void sendSelectedMaterial() {
    if (materialAdapter != null) {
      //发送事件，然后关闭本页面
      EventBus.getDefault().post(materialAdapter.getSelectedItem());
      finish();
    }
  }

  @Override
  public void onRetry() {
    loadingManager.showLoading();
    Disposable disposable = RestClient.getInstance().getLectureService()
        .getMaterialList(lectureId, 2)
        .map(LectureChooseVoteActivity::markFirstUnsentPos).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        .subscribe(response -> showMaterials(response),
            throwable -> showLoadError(throwable));
    disposables.add(disposable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_choose_vote_activity);
    ButterKnife.bind(this);
    // Registered before initViews triggers loading, so no event is missed; onDestroy unregisters
    // it.
    EventBus.getDefault().register(this);
    readLectureIdFromIntent();
    initViews();
    bindListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 收到关闭事件，关闭本界面
   */
  @Subscribe
  public void onEvent(MaterialChooseActivityCloseEvent evt) {
    finish();
  }

  /**
   * 录音事件，波形仿真
   */
  @Subscribe
  public void onEvent(RecordingVoiceLvlEvent evt) {
    // The wave view is fed the level, and the flag flips on the first event.
    recordingWaveView.receive(evt.voiceLvl);
    isRecording = true;
  }

  @Subscribe
  public void onEvent(StopAndSendSuccEvent evt) {
    // Sends the selection that is current when the stop-and-send succeeds.
    sendSelectedMaterial();
  }
}
