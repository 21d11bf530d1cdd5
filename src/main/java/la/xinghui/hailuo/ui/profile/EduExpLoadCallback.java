/*
 * On a successful education-list request, shows the returned entries in the owning activity's
 * list, then binds that activity's listeners.
 */
package la.xinghui.hailuo.ui.profile;

import com.yj.gs.R;

import la.xinghui.hailuo.entity.response.GetEduExpResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

class EduExpLoadCallback extends BaseActivity.LoadingRequestCallback<GetEduExpResponse> {

  final ViewEduExpsActivity activity;

  EduExpLoadCallback(ViewEduExpsActivity activity) {
    // The base callback is an inner class of BaseActivity, so it needs this activity as its
    // enclosing instance.
    activity.super();
    this.activity = activity;
  }

  @Override
  public void loadSuccess(GetEduExpResponse t) {
    super.loadSuccess(t);
    activity.adapter = activity.new EduExpAdapter(activity.activityContext,
        R.layout.work_exp_user_detail_item, t.eduExps);
    activity.expListView.setAdapter(activity.adapter);
    activity.bindListeners();
  }

}
