/*
 * Connects the contact detail screen's fields to the views in its layout and disconnects them
 * again. The one-argument constructor takes the activity window's decor view as the search root
 * and passes it to the two-argument one. That constructor looks up every field by resource ID and
 * assigns it. unbind sets each of those fields back to null and marks the binding as cleared.
 * Every lookup must succeed when the constructor runs, so the layout has to be set on the activity
 * first, and unbind can succeed only once.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.ExpandableTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.WrapContentListView;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollView;
import la.xinghui.hailuo.ui.view.relationship.CircleItemLayout;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are written. It becomes null after unbind, which also serves
   * as the already-cleared flag.
   */
  private ContactDetailActivity target;

  @UiThread
  public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
    // The decor view is the root of the whole window, so every ID below is searched in the
    // activity's full view tree. Calling this before the content layout is set makes the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactDetailActivity_ViewBinding(ContactDetailActivity target, View source) {
    this.target = target;

    // The three stubs are only stored as ViewStub objects; this class inflates none of them.
    target.userDetailVipBigImgStub = Utils.findRequiredViewAsType(source, R.id.user_detail_vip_big_img_stub, "field 'userDetailVipBigImgStub'", ViewStub.class);
    target.userDetailNonVipStub = Utils.findRequiredViewAsType(source, R.id.user_detail_plain_stub, "field 'userDetailNonVipStub'", ViewStub.class);
    target.userDetailVipStub = Utils.findRequiredViewAsType(source, R.id.user_detail_vip_stub, "field 'userDetailVipStub'", ViewStub.class);
    target.summaryLabel = Utils.findRequiredViewAsType(source, R.id.summary_label, "field 'summaryLabel'", TextView.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
    target.likeLabel = Utils.findRequiredViewAsType(source, R.id.like_label, "field 'likeLabel'", TextView.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.like_btn, "field 'likeBtn'", ImageView.class);
    // The four like avatars are separate fields with separate IDs, found one at a time. The layout
    // must contain all four or construction throws.
    target.likeUserAvatar1 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar_1, "field 'likeUserAvatar1'", SimpleDraweeView.class);
    target.likeUserAvatar2 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar_2, "field 'likeUserAvatar2'", SimpleDraweeView.class);
    target.likeUserAvatar3 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar_3, "field 'likeUserAvatar3'", SimpleDraweeView.class);
    target.likeUserAvatar4 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar_4, "field 'likeUserAvatar4'", SimpleDraweeView.class);
    target.moreLikeImg = Utils.findRequiredViewAsType(source, R.id.more_like_img, "field 'moreLikeImg'", ImageView.class);
    target.allLikeMe = Utils.findRequiredViewAsType(source, R.id.all_like_me, "field 'allLikeMe'", TextView.class);
    target.llLikeMe = Utils.findRequiredViewAsType(source, R.id.ll_like_me, "field 'llLikeMe'", LinearLayout.class);
    target.workExpListView = Utils.findRequiredViewAsType(source, R.id.work_exp_list_view, "field 'workExpListView'", WrapContentListView.class);
    target.reWorkExp = Utils.findRequiredViewAsType(source, R.id.re_work_exp, "field 'reWorkExp'", RelativeLayout.class);
    target.eduExpListView = Utils.findRequiredViewAsType(source, R.id.edu_exp_list_view, "field 'eduExpListView'", WrapContentListView.class);
    target.reEduExp = Utils.findRequiredViewAsType(source, R.id.re_edu_exp, "field 'reEduExp'", RelativeLayout.class);
    target.homeLocationTxt = Utils.findRequiredViewAsType(source, R.id.home_location_txt, "field 'homeLocationTxt'", TextView.class);
    target.llHomeLocation = Utils.findRequiredViewAsType(source, R.id.ll_home_location, "field 'llHomeLocation'", RelativeLayout.class);
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.location_txt, "field 'locationTxt'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", RelativeLayout.class);
    // This field is looked up as a TextView, so the view with this ID must be a TextView or a
    // subclass of it.
    target.llMyFriendsLabel = Utils.findRequiredViewAsType(source, R.id.ll_my_friends_label, "field 'llMyFriendsLabel'", TextView.class);
    target.llCommonFriends = Utils.findRequiredViewAsType(source, R.id.ll_common_friends, "field 'llCommonFriends'", RelativeLayout.class);
    target.meImg = Utils.findRequiredViewAsType(source, R.id.me_img, "field 'meImg'", SimpleDraweeView.class);
    target.meName = Utils.findRequiredViewAsType(source, R.id.me_name, "field 'meName'", TextView.class);
    // The type check requires the custom CircleItemLayout class here, not just any ViewGroup.
    target.idMenulayout = Utils.findRequiredViewAsType(source, R.id.id_menulayout, "field 'idMenulayout'", CircleItemLayout.class);
    // Divider views use findRequiredView with no type check, so any View with this ID is accepted;
    // only a missing ID throws.
    target.lineWorkExp = Utils.findRequiredView(source, R.id.line_work_exp, "field 'lineWorkExp'");
    target.lineEduExp = Utils.findRequiredView(source, R.id.line_edu_exp, "field 'lineEduExp'");
    target.lineHomeLocation = Utils.findRequiredView(source, R.id.line_home_location, "field 'lineHomeLocation'");
    target.lineCityLocation = Utils.findRequiredView(source, R.id.line_city_location, "field 'lineCityLocation'");
    target.teamTagsLayout = Utils.findRequiredViewAsType(source, R.id.team_tags_layout, "field 'teamTagsLayout'", TagFlowLayout.class);
    target.llTeam = Utils.findRequiredViewAsType(source, R.id.ll_team, "field 'llTeam'", LinearLayout.class);
    target.teamTagsDivider = Utils.findRequiredView(source, R.id.team_tags_divider, "field 'teamTagsDivider'");
    target.llUserSummary = Utils.findRequiredViewAsType(source, R.id.ll_user_summary, "field 'llUserSummary'", LinearLayout.class);
    target.teamTagsLabel = Utils.findRequiredViewAsType(source, R.id.team_tags_label, "field 'teamTagsLabel'", TextView.class);
    target.homeLocationLabel = Utils.findRequiredViewAsType(source, R.id.home_location_label, "field 'homeLocationLabel'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    // The view with this ID must be an ObservableScrollView, so a plain framework ScrollView would
    // fail the type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.lecturesDivider = Utils.findRequiredView(source, R.id.lectures_divider, "field 'lecturesDivider'");
    target.lecturesLabel = Utils.findRequiredViewAsType(source, R.id.lectures_label, "field 'lecturesLabel'", TextView.class);
    // The view with this ID must be a RecyclerView, unlike the work and education lists, which
    // must be WrapContentListView.
    target.lecturesListView = Utils.findRequiredViewAsType(source, R.id.lectures_list_view, "field 'lecturesListView'", RecyclerView.class);
    target.llLectures = Utils.findRequiredViewAsType(source, R.id.ll_lectures, "field 'llLectures'", RelativeLayout.class);
    target.cloudStoreDivider = Utils.findRequiredView(source, R.id.cloud_store_divider, "field 'cloudStoreDivider'");
    // This field must be the androidx LinearLayoutCompat, not the framework LinearLayout used by
    // other fields, so the class in the layout has to match.
    target.cloudStoreLl = Utils.findRequiredViewAsType(source, R.id.cloud_store_ll, "field 'cloudStoreLl'", LinearLayoutCompat.class);
    target.llCloudStore = Utils.findRequiredViewAsType(source, R.id.ll_cloud_store, "field 'llCloudStore'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDetailActivity target = this.target;
    // Checking the stored target first makes a second unbind throw instead of running the null
    // assignments again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity before the field resets below.
    this.target = null;

    // Every field assigned in the constructor is reset here. A field added there needs a matching
    // line here, or the activity keeps a reference to that view after unbind.
    target.userDetailVipBigImgStub = null;
    target.userDetailNonVipStub = null;
    target.userDetailVipStub = null;
    target.summaryLabel = null;
    target.expandTextView = null;
    target.likeLabel = null;
    target.likeBtn = null;
    target.likeUserAvatar1 = null;
    target.likeUserAvatar2 = null;
    target.likeUserAvatar3 = null;
    target.likeUserAvatar4 = null;
    target.moreLikeImg = null;
    target.allLikeMe = null;
    target.llLikeMe = null;
    target.workExpListView = null;
    target.reWorkExp = null;
    target.eduExpListView = null;
    target.reEduExp = null;
    target.homeLocationTxt = null;
    target.llHomeLocation = null;
    target.locationTxt = null;
    target.llLocation = null;
    target.llMyFriendsLabel = null;
    target.llCommonFriends = null;
    target.meImg = null;
    target.meName = null;
    target.idMenulayout = null;
    target.lineWorkExp = null;
    target.lineEduExp = null;
    target.lineHomeLocation = null;
    target.lineCityLocation = null;
    target.teamTagsLayout = null;
    target.llTeam = null;
    target.teamTagsDivider = null;
    target.llUserSummary = null;
    target.teamTagsLabel = null;
    target.homeLocationLabel = null;
    target.headerLayout = null;
    target.scrollView = null;
    target.lecturesDivider = null;
    target.lecturesLabel = null;
    target.lecturesListView = null;
    target.llLectures = null;
    target.cloudStoreDivider = null;
    target.cloudStoreLl = null;
    target.llCloudStore = null;
  }
}
