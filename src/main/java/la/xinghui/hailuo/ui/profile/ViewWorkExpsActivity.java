/*
 * Lists the user's work entries and leads to adding or editing them, in the same way as the
 * education list. onCreate binds the views, registers on the event bus, sets the header and
 * requests the list. WorkExpLoadCallback then installs the adapter and binds the click listeners.
 * A WorkExpUpdatedEvent reloads the list, and onDestroy unregisters.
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
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.WorkExperience;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.SimpleListAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewWorkExpsActivity extends BaseActivity {

  @BindView(R.id.exp_list_view)
  ListView expListView;
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  /**
   * Null until the first request succeeds; each success swaps in a new adapter.
   */
  WorkExpAdapter adapter;
  @BindView(R.id.save_btn)
  Button saveBtn;

  public static void start(Context context) {
    Intent intent = new Intent(context, ViewWorkExpsActivity.class);
    context.startActivity(intent);
  }

  /**
   * Called from the load callback once the adapter exists, which the item listener relies on.
   */
  final void bindListeners() {
    saveBtn.setOnClickListener(view -> onAddClick(view));
    expListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
  }

  /**
   * Each call builds a fresh model and callback; the model is not kept as a field.
   */
  private void loadWorkExps() {
    UserProfileModel profileModel = new UserProfileModel(this);
    profileModel.getWokrExpList(new WorkExpLoadCallback(this));
  }

  private void initIntent() {
    Intent intent = getIntent();
  }

  private void initHeader() {
    headerLayout.showBackButton();
    headerLayout.setTitle("工作经历");
    saveBtn.setText(getString(R.string.add_work_exp_btn_txt));
  }

  private void onAddClick(View view) {
    AddWorkExpActivity.launch(activityContext);
  }

  private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes the adapter's current list, and that entry is handed to the edit
    // screen.
    WorkExperience workExp = adapter.getItem(position);
    AddWorkExpActivity.launchForEdit(activityContext, workExp);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reuses the education list layout, so both screens share the same list, header and button
    // ids.
    setContentView(R.layout.view_edu_exps_activity);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initIntent();
    initHeader();
    loadWorkExps();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Any work-entry update refetches the whole list.
   */
  @Subscribe
  public void onEvent(WorkExpUpdatedEvent message) {
    loadWorkExps();
  }

  class WorkExpAdapter extends SimpleListAdapter<WorkExperience> {

    public WorkExpAdapter(Context context, int itemLayoutId, List<WorkExperience> dataList) {
      super(context, itemLayoutId, dataList);
    }

    /**
     * Fills the organisation value, department and time range into the shared item layout's three
     * text views.
     */
    @Override
    protected void convert(ItemViewHelper helper, WorkExperience workExp) {

      helper.setText(R.id.name_txt, workExp.org.value);

      helper.setText(R.id.desc_txt, workExp.dept);

      helper.setText(R.id.time_range, workExp.getTimeRange());

    }
  }
}
