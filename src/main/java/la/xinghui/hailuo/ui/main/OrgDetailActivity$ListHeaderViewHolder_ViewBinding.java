/*
 * Connects the seven fields of OrgDetailActivity's header holder to views found by id in the
 * header layout, and sets them to null on unbind. Five lookups also check the view's class and
 * throw on a mismatch. The two plain View fields skip that check, but any missing id throws.
 * unbind clears the target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;

public class OrgDetailActivity$ListHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses null to detect a repeated
   * call.
   */
  private OrgDetailActivity.ListHeaderViewHolder target;

  @UiThread
  public OrgDetailActivity$ListHeaderViewHolder_ViewBinding(OrgDetailActivity.ListHeaderViewHolder target,
      View source) {
    this.target = target;

    target.tagsLabel = Utils.findRequiredViewAsType(source, R.id.tags_label, "field 'tagsLabel'", TextView.class);
    target.teamTagsLayout = Utils.findRequiredViewAsType(source, R.id.team_tags_layout, "field 'teamTagsLayout'", TagFlowLayout.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    target.reOrgMembers = Utils.findRequiredViewAsType(source, R.id.re_org_members, "field 'reOrgMembers'", RelativeLayout.class);
    // Looked up without a class check because the holder declares this field, like upgradeBtn, as
    // a plain View.
    target.teamDivider = Utils.findRequiredView(source, R.id.team_divider, "field 'teamDivider'");
    target.llNotMemberTips = Utils.findRequiredViewAsType(source, R.id.ll_not_member_tips, "field 'llNotMemberTips'", LinearLayout.class);
    target.upgradeBtn = Utils.findRequiredView(source, R.id.upgradeBtn, "field 'upgradeBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgDetailActivity.ListHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsLabel = null;
    target.teamTagsLayout = null;
    target.llTags = null;
    target.reOrgMembers = null;
    target.teamDivider = null;
    target.llNotMemberTips = null;
    target.upgradeBtn = null;
  }
}
