/*
 * Lists the user's education entries and leads to adding or editing them. onCreate binds the
 * views, registers on the event bus, sets the header and starts the list request.
 * EduExpLoadCallback then installs the adapter and binds the click listeners. An
 * EduExpUpdatedEvent reloads the list, and onDestroy unregisters from the bus.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.EducationExperience;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.SimpleListAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewEduExpsActivity extends BaseActivity {

  @BindView(R.id.exp_list_view)
  ListView expListView;
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  /**
   * Null until the first request succeeds; each success replaces it with a new adapter.
   */
  EduExpAdapter adapter;
  @BindView(R.id.save_btn)
  Button saveBtn;

  public static void start(Context context) {
    Intent intent = new Intent(context, ViewEduExpsActivity.class);
    context.startActivity(intent);
  }

  /**
   * Replaced by a new model on each load.
   */
  private UserProfileModel profileModel;

  /**
   * Called by the load callback after the adapter is set, so the item listener only runs once an
   * adapter exists.
   */
  final void bindListeners() {
    saveBtn.setOnClickListener(view -> onAddClick(view));
    expListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
  }

  /**
   * Starts the request; the result arrives in EduExpLoadCallback, which fills the list. Also rerun
   * whenever an update event arrives.
   */
  private void loadEduExps() {
    profileModel = new UserProfileModel(this);
    profileModel.getEduExpList(new EduExpLoadCallback(this));
  }

  private void initIntent() {
    Intent intent = getIntent();
  }

  private void initHeader() {
    headerLayout.showBackButton();
    headerLayout.setTitle("教育经历");
    saveBtn.setText(getString(R.string.add_edu_exp_btn_txt));
  }

  private void onAddClick(View view) {
    AddEduExpActivity.launch(activityContext);
  }

  // 项的点击事件
  private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes the adapter's current data, and that entry is passed to the edit
    // screen.
    EducationExperience eduExp = adapter.getItem(position);
    AddEduExpActivity.launchForEdit(activityContext, eduExp);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Binding must come before initHeader, which sets text on the bound save button.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_edu_exps_activity);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initIntent();
    initHeader();
    loadEduExps();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * An update elsewhere refetches the whole list rather than patching the adapter.
   */
  @Subscribe
  public void onEvent(EduExpUpdatedEvent message) {
    loadEduExps();
  }

  // 适配器绑定视图数据
  class EduExpAdapter extends SimpleListAdapter<EducationExperience> {

    public EduExpAdapter(Context context, int itemLayoutId,
        List<EducationExperience> dataList) {
      super(context, itemLayoutId, dataList);
    }

    @Override
    protected void convert(ItemViewHelper helper, EducationExperience eduExp) {
      // 设置第一个文本的值（学校名）
      helper.setText(R.id.name_txt, eduExp.school.value);
      // 设置第二个文本的值（专业名）
      helper.setText(R.id.desc_txt, eduExp.major);
      // 设置第三个文本的值（时间段）
      helper.setText(R.id.time_range, eduExp.getTimeRange());
    }
  }
}
