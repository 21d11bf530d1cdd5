/*
 * On a successful work-experience request, shows the returned entries in the owning activity's
 * list through a fresh adapter, then binds its listeners.
 */
package la.xinghui.hailuo.ui.profile;

import com.yj.gs.R;

import la.xinghui.hailuo.entity.response.GetWorkExpResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

class WorkExpLoadCallback extends BaseActivity.LoadingRequestCallback<GetWorkExpResponse> {

  final ViewWorkExpsActivity activity;

  WorkExpLoadCallback(ViewWorkExpsActivity activity) {
    activity.super();
    this.activity = activity;
  }

  @Override
  public void loadSuccess(GetWorkExpResponse t) {
    super.loadSuccess(t);
    activity.adapter = activity.new WorkExpAdapter(activity.activityContext,
        R.layout.work_exp_user_detail_item, t.workExps);
    activity.expListView.setAdapter(activity.adapter);
    // Listeners come after the adapter because item clicks read entries through it.
    activity.bindListeners();
  }

}
