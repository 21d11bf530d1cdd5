/*
 * Shows a lecture's text materials in a list, preselects the first unsent one, and posts the
 * chosen item as an EventBus event before closing. onCreate binds the views, registers on the bus
 * and reads the lecture ID. It then calls initViews, which builds the list and calls onRetry.
 * onRetry fetches materials off the main thread, marks the first unsent position, and hands the
 * result to showMaterials or showLoadError. Once a voice-level event has arrived, Send takes a
 * stop-and-send path and the real send waits for a StopAndSendSuccEvent.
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

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.MaterialChooseActivityCloseEvent;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择文本资料页面
 */
public class LectureChooseTextActivity extends BaseActivity {
  /**
   * Created in initViews with an empty list and refilled by showMaterials; it also holds the
   * selection that Send reads.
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
  @BindView(R.id.tv_menu)
  TextView tvMenu;
  /**
   * Taken from the LECTURE_ID extra; it stays null when that extra is absent and is passed
   * unchanged to the material request.
   */
  private String lectureId;
  /**
   * Set true by the first RecordingVoiceLvlEvent and not reset in this class, so every later Send
   * goes through the stop-and-send dialog.
   */
  private boolean isRecording = false;

  /**
   * 拉起本页面
   *
   * @param context 调用方context
   */
  public static void start(Context context, String lectureId) {
    Intent intent = new Intent(context, LectureChooseTextActivity.class);
    intent.putExtra("LECTURE_ID", lectureId);
    context.startActivity(intent);
  }

  private void readLectureIdFromIntent() {
    if (getIntent() != null) {
      lectureId = getIntent().getStringExtra("LECTURE_ID");
    }
  }

  /**
   * Must run after ButterKnife.bind, because it uses the bound views; it ends with onRetry, so the
   * first load starts once the adapter is attached.
   */
  private void initViews() {
    setupToolbar(toolbar, true);
    recordingWaveView.setVisibility(View.GONE);
    titleView.setText(getString(R.string.material_txt_title));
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
   * With no selection it only shows a toast; with a selection it sends at once unless recording
   * has been flagged.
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
    tvMenu.setOnClickListener(this::onMenuClick);
  }

  /**
   * The close event reaches every registered choose screen, this one included, so any open
   * material choosers finish along with this one.
   */
  private void onRecordingWaveClick(View v) {
    EventBus.getDefault().post(new MaterialChooseActivityCloseEvent());
    finish();
  }

  /**
   * Opens the PPT chooser for the same lecture and leaves this screen open underneath it.
   */
  private void onMenuClick(View v) {
    LectureChoosePPTActivity.start(activityContext, lectureId);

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
   * Called on the main thread because of observeOn; a null or empty list hides the send bar and
   * shows the empty state instead of the list.
   */
  private void showMaterials(LectureService.ListLectureMaterialResponse response) throws Exception {
    //非空，进入正常逻辑
    if (response.list != null && !response.list.isEmpty()) {
      frSend.setVisibility(View.VISIBLE);
      //选中第一个未发送的资料
      materialAdapter.setDataAndSelect(response.list, response.firstUnsentPos);
      //滚动到选中项
      materialTxtRv.getLayoutManager().scrollToPosition(response.firstUnsentPos);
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
   * Confirming only posts StopAndSendRecordEvent and sends nothing directly; the send happens
   * later in the StopAndSendSuccEvent handler. Cancel dismisses the dialog.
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
   * Posts the adapter's selected item object itself, so subscribers match on its class, and then
   * finishes without waiting for any reply.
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
        .getMaterialList(lectureId, 1)
        .map(LectureChooseTextActivity::markFirstUnsentPos).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        .subscribe(response -> showMaterials(response),
            throwable -> showLoadError(throwable));
    disposables.add(disposable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_choose_text_activity);
    ButterKnife.bind(this);
    // Registers before the first load starts so that close and recording events are received; it
    // is unregistered in onDestroy.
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
    // Each level update also sets the recording flag, so a single event is enough to switch Send
    // to the dialog path.
    recordingWaveView.receive(evt.voiceLvl);
    isRecording = true;
  }

  @Subscribe
  public void onEvent(StopAndSendSuccEvent evt) {
    // Sends whatever item is selected when the confirmation succeeds, which may differ from the
    // selection at the time Send was tapped.
    sendSelectedMaterial();
  }
}
