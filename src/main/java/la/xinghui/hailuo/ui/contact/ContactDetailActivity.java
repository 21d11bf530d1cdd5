/*
 * Shows one user's profile page and lets the viewer like that user, open the avatar, contact card,
 * friends and likers. onCreate reads the user id, builds the loading/retry wrapper and starts
 * loadUserDetail, whose success path calls bindUserDetail to fan out to the section binders.
 * bindUserView must run first there, since it inflates the VIP or plain header layout and points
 * the shared name, org, avatar and impact fields into it. Profile or privacy events on the
 * EventBus trigger a reload, and onScrollChanged fades the header from transparent to opaque as
 * the page scrolls.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.TopCenterScaleType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.bean.PhotoInfo;
import com.yunji.imageselector.ui.ActivityLauncher;
import com.yunji.imageselector.ui.PictureBrowseActivity;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.event.GetNewProfileDataEvent;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.model.EducationExperience;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.WorkExperience;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.ui.team.TeamSummaryView;
import la.xinghui.hailuo.entity.ui.user.StoreView;
import la.xinghui.hailuo.converter.ContactConverter;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.SimpleListAdapter;
import la.xinghui.hailuo.ui.view.ExpandableTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.UserCardView;
import la.xinghui.hailuo.ui.view.UserDetailButtonsView;
import la.xinghui.hailuo.ui.view.UserIdentityView;
import la.xinghui.hailuo.ui.view.WrapContentListView;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollView;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollColorUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollCallbacks;
import la.xinghui.hailuo.ui.view.relationship.CircleItemLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.ViewUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactDetailActivity extends BaseActivity implements ObservableScrollCallbacks {

  @BindView(R.id.edu_exp_list_view)
  WrapContentListView eduExpListView;
  @BindView(R.id.user_detail_vip_stub)
  ViewStub userDetailVipStub;
  @BindView(R.id.user_detail_vip_big_img_stub)
  ViewStub userDetailVipBigImgStub;
  @BindView(R.id.user_detail_plain_stub)
  ViewStub userDetailNonVipStub;
  @BindView(R.id.home_location_txt)
  TextView homeLocationTxt;
  @BindView(R.id.line_city_location)
  View lineCityLocation;
  @BindView(R.id.home_location_label)
  TextView homeLocationLabel;
  @BindView(R.id.line_home_location)
  View lineHomeLocation;
  @BindView(R.id.ll_home_location)
  RelativeLayout llHomeLocation;
  @BindView(R.id.location_txt)
  TextView locationTxt;
  @BindView(R.id.ll_location)
  RelativeLayout llLocation;
  @BindView(R.id.me_img)
  SimpleDraweeView meImg;
  @BindView(R.id.me_name)
  TextView meName;
  @BindView(R.id.ll_team)
  LinearLayout llTeam;
  @BindView(R.id.work_exp_list_view)
  WrapContentListView workExpListView;
  @BindView(R.id.summary_label)
  TextView summaryLabel;
  @BindView(R.id.team_tags_divider)
  View teamTagsDivider;
  @BindView(R.id.team_tags_label)
  TextView teamTagsLabel;
  @BindView(R.id.team_tags_layout)
  TagFlowLayout teamTagsLayout;

  @BindView(R.id.cloud_store_divider)
  View cloudStoreDivider;
  @BindView(R.id.ll_cloud_store)
  RelativeLayout llCloudStore;
  @BindView(R.id.re_work_exp)
  RelativeLayout reWorkExp;
  @BindView(R.id.re_edu_exp)
  RelativeLayout reEduExp;
  @BindView(R.id.line_edu_exp)
  View lineEduExp;
  @BindView(R.id.line_work_exp)
  View lineWorkExp;
  @BindView(R.id.all_like_me)
  TextView allLikeMe;
  @BindView(R.id.ll_like_me)
  LinearLayout llLikeMe;
  @BindView(R.id.lectures_divider)
  View lecturesDivider;
  @BindView(R.id.lectures_label)
  TextView lecturesLabel;
  @BindView(R.id.cloud_store_ll)
  LinearLayoutCompat cloudStoreLl;
  @BindView(R.id.lectures_list_view)
  RecyclerView lecturesListView;
  @BindView(R.id.ll_my_friends_label)
  TextView llMyFriendsLabel;
  @BindView(R.id.expand_text_view)
  ExpandableTextView expandTextView;
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.more_like_img)
  ImageView moreLikeImg;
  @BindView(R.id.ll_common_friends)
  RelativeLayout llCommonFriends;
  @BindView(R.id.like_label)
  TextView likeLabel;
  @BindView(R.id.like_btn)
  ImageView likeBtn;
  @BindView(R.id.like_user_avatar_1)
  SimpleDraweeView likeUserAvatar1;
  @BindView(R.id.like_user_avatar_2)
  SimpleDraweeView likeUserAvatar2;
  @BindView(R.id.like_user_avatar_3)
  SimpleDraweeView likeUserAvatar3;
  @BindView(R.id.like_user_avatar_4)
  SimpleDraweeView likeUserAvatar4;
  @BindView(R.id.ll_user_summary)
  LinearLayout llUserSummary;
  @BindView(R.id.id_menulayout)
  CircleItemLayout idMenulayout;
  @BindView(R.id.ll_lectures)
  RelativeLayout llLectures;
  @BindView(R.id.scroll_view)
  ObservableScrollView scrollView;
  private UserCardView userCardView;

  /*------------ vip user detail -------------*/
  private View vipBigImgView;
  /**
   * The inflated stub roots are cached because a ViewStub can be inflated only once; bindUserView
   * checks each for null first, so a reload reuses the same views.
   */
  private View vipView;
  /*-------- non vip user detail -------------*/
  private View nonVipView;
  /*-------- shared user detail views --------*/
  private TextView forceTxt;
  /**
   * bindUserView reassigns these shared fields, forceTxt above included, to views inside either
   * the VIP or the plain layout. They stay null until the first successful load, so nothing may
   * touch them before bindUserView runs.
   */
  private View forceLayout;
  private SimpleDraweeView avatarImg;
  private TextView nameTxt;
  private TextView orgTxt;
  private UserDetailButtonsView userActionButtons;
  /**
   * Filled by readIntent from the USER_ID extra, falling back to the userId query parameter;
   * loadUserDetail does nothing while it is null.
   */
  private String userId;
  private UserProfileModel profileModel;
  /**
   * True when userId is the signed-in user; it picks the "me" or "ta" section labels and gates
   * reloads on privacy changes.
   */
  private boolean isSelf;

  /**
   * Remembers which header style is applied, so onScrollChanged switches icons and status bar mode
   * only when alpha crosses 0.9, not on every scroll step.
   */
  private boolean isHeaderOpaque = false;

  /**
   * Hides the whole cloud store section; the list argument is not read.
   */
  private void hideCloudStore(List<StoreView> storeList) {
    cloudStoreDivider.setVisibility(View.GONE);
    llCloudStore.setVisibility(View.GONE);
    cloudStoreLl.setVisibility(View.GONE);
  }

  /**
   * Hides the team tags row and its divider whatever teamsView holds.
   */
  private void hideTeamTags(List<TeamSummaryView> teamsView) {
    llTeam.setVisibility(View.GONE);
    teamTagsDivider.setVisibility(View.GONE);
  }

  /**
   * Shows the loading view, then asks UserProfileModel for the detail. Success replaces it with
   * content through bindUserDetail, and failure swaps in the retry view whose click calls this
   * method again.
   */
  private void loadUserDetail() {
    if (userId == null) {
      return;
    }
    loadingManager.showLoading();
    profileModel.getUserInfo(userId, new RequestInf<GetUserDetailResponse>() {
      @Override
      public void loadSuccess(GetUserDetailResponse response) {
        if (isSelf) {
          // When viewing one's own page, fresh data is announced so other screens holding the
          // profile can refresh.
          EventBus.getDefault().post(new GetNewProfileDataEvent());
        }
        bindUserDetail(response);
      }

      @Override
      public void addDispose(Disposable disposable) {
        // Subscriptions join the activity's disposables so they can be cleared with it.
        disposables.add(disposable);
      }

      @Override
      public void loadFailed(Throwable e) {
        LogUtils.logException(e);
        loadingManager.showRetry(activityContext.getString(R.string.load_data_failed));
      }
    });
  }

  private void setOrgText(UserProfile user, Tuple orgTuple) {
    // A null org tuple or branch becomes an empty string before formatMultiLine joins org, branch,
    // department and sub-department.
    orgTxt.setText(HailuoUtils.formatMultiLine(orgTuple == null ? "" : orgTuple.value, user.branch != null ? user.branch.value : "",
        user.department, user.subDepartment));
  }

  /**
   * Hides the lectures section; the lecture list from the response is ignored.
   */
  private void hideLectures(List<GetUserDetailResponse.LectureView> lectureViewList) {
    lecturesDivider.setVisibility(View.GONE);
    llLectures.setVisibility(View.GONE);
  }

  /**
   * Decides what name and org the viewer may see. Without privacy settings the real name and org
   * are shown (org only if set). Friends always see name plus alias and the real org. Strangers
   * see the name only if showName is set, else just the nickname, and see the org (privacy org,
   * falling back to user.org) only if showOrg is set, else the bare orgType.
   */
  private void setNameText(UserProfile user) {
    if (user.privacyView == null) {
      nameTxt.setText(user.name);
      if (user.org != null) {
        setOrgText(user, user.org);
      }
    } else {
      UserPrivacyView privacyView = user.privacyView;
      // An empty privacy name falls back to the real name; the later null check covers the case
      // where the real name is null too.
      String userName = TextUtils.isEmpty(privacyView.name) ? user.name : privacyView.name;
      final String nickName = privacyView.nickname;
      final Tuple org = privacyView.org == null ? user.org : privacyView.org;
      if (user.isMyFriend()) {
        nameTxt.setText(HailuoUtils.joinNameWithAlias(nickName, userName == null ? user.name : userName));
        setOrgText(user, user.org);
      } else {
        if (privacyView.showName) {
          nameTxt.setText(HailuoUtils.joinNameWithAlias(nickName, userName == null ? user.name : userName));
        } else {
          nameTxt.setText(nickName);
        }

        if (privacyView.showOrg) {
          setOrgText(user, org);
        } else {
          orgTxt.setText(privacyView.orgType);
        }
      }
    }

    if (user.vip) {
      // Runs after the text is set because it works on the final displayed name.
      HailuoUtils.adjustTextSize(nameTxt, nameTxt.getText(), 26, 15);
    }
  }

  /**
   * Order matters: bindUserView must come before setNameText and the forceTxt/forceLayout lines,
   * since it assigns those fields for the current VIP state. Lectures, team tags and cloud store
   * are hidden on every load.
   */
  private void bindUserDetail(GetUserDetailResponse response) {
    UserProfile user = response.detail;
    headerLayout.setTitle(user.getNickName());
    if (isSelf) {
      likeLabel.setText(getString(R.string.like_label_me));
      llMyFriendsLabel.setText(getString(R.string.ll_my_friends_label_me));
    } else {
      likeLabel.setText(getString(R.string.like_label_ta));
      llMyFriendsLabel.setText(getString(R.string.ll_my_friends_label_ta));
    }
    setHeaderEditIcon(R.drawable.btn_nav_edit_white);
    bindUserView(user);
    setNameText(user);
    forceTxt.setText(String.valueOf(user.impact));
    // The lambda captures this load's user, so a later reload rebinds the listener with new data.
    forceLayout.setOnClickListener(v -> onImpactClick(user, v));
    bindLocation(user);
    bindSummary(user.summary);
    hideLectures(response.lectures);
    hideTeamTags(response.teams);
    hideCloudStore(user.storeList);
    bindLikeInfo(user);
    llCommonFriends.setOnClickListener(this::onCommonFriendsClick);
    bindExperiences(user);
    if (user.avatar == null) {
      meImg.setImageURI(HailuoUtils.defaultAvatarUri());
    } else {
      QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, meImg).addUserAvatarUrl(user.avatar.fileUrl).display();
    }
    meName.setText(user.getNickName());
    // The friends list is captured for the menu listener so a tapped position opens that friend's
    // own detail page.
    final List<UserFriend> friends = user.friends;
    idMenulayout.setMenuItemIconsAndTexts(friends);
    idMenulayout.setOnMenuItemClickListener(new CircleItemLayout.OnMenuItemClickListener() {
      @Override
      public void onAddClick(View view) {
      }

      @Override
      public void onMenuItemClick(View view, int pos) {
        start(ContactDetailActivity.this, friends.get(pos).userId);
      }
    });
    // Returns to the top after each (re)bind so the header scroll state starts transparent.
    scrollView.smoothScrollTo(0, 0);
    // Content is shown only after all sections are bound, keeping half-filled views hidden behind
    // the loading layer.
    loadingManager.showContent();
  }

  /**
   * Each of location and hometown hides its own row when null. The last block then settles both
   * divider lines: both hidden only when both values are null, otherwise both shown. Example:
   * location null, hometown set ends with both dividers visible.
   */
  private void bindLocation(UserProfile user) {
    if (user.location == null) {
      llLocation.setVisibility(View.GONE);
      lineCityLocation.setVisibility(View.GONE);
    } else {
      llLocation.setVisibility(View.VISIBLE);
      locationTxt.setText(user.location.getLoaction());
    }
    if (user.hometown == null) {
      llHomeLocation.setVisibility(View.GONE);
      lineCityLocation.setVisibility(View.GONE);
    } else {
      llHomeLocation.setVisibility(View.VISIBLE);
      homeLocationTxt.setText(user.hometown.getLoaction());
    }
    if (user.hometown == null && user.location == null) {
      lineCityLocation.setVisibility(View.GONE);
      lineHomeLocation.setVisibility(View.GONE);
    } else {
      lineHomeLocation.setVisibility(View.VISIBLE);
      lineCityLocation.setVisibility(View.VISIBLE);
    }
  }

  // 大图：vip 用户显示海报，普通用户显示模糊后的头像
  private void bindUserView(UserProfile user) {
    // Filled from whichever layout matches user.vip and kept for the user card callbacks.
    SimpleDraweeView bigImg;
    // Used as the full-size URL when the avatar is tapped; with no avatar it gets the resource
    // URI, though onAvatarClick returns early in that case.
    String avatarImgUrl = "";
    if (user.vip) {
      summaryLabel.setVisibility(View.GONE);
      // Both VIP stubs are inflated on first need; a user switching to VIP on reload inflates them
      // then, while any earlier plain layout stays inflated.
      if (vipBigImgView == null) {
        vipBigImgView = userDetailVipBigImgStub.inflate();
      }
      if (vipView == null) {
        vipView = userDetailVipStub.inflate();

      }
      userActionButtons = (UserDetailButtonsView) ViewUtils.findView(vipView, R.id.user_action_btns);
      userCardView = (UserCardView) ViewUtils.findView(vipBigImgView, R.id.user_card_view);
      nameTxt = (TextView) ViewUtils.findView(vipView, R.id.tv_user_name);
      avatarImg = (SimpleDraweeView) ViewUtils.findView(vipBigImgView, R.id.img_user_avatar);
      orgTxt = (TextView) ViewUtils.findView(vipView, R.id.user_org);
      forceTxt = (TextView) ViewUtils.findView(vipBigImgView, R.id.tv_force_value);
      forceLayout = ViewUtils.findView(vipBigImgView, R.id.ll_user_force);
      bigImg = (SimpleDraweeView) ViewUtils.findView(vipBigImgView, R.id.img_user_big_avatar);
      // VIP posters are cropped from the top with a custom scale type instead of the default
      // center crop.
      bigImg.getHierarchy().setActualImageScaleType(new TopCenterScaleType());
      UserIdentityView identityView = (UserIdentityView) vipView.findViewById(R.id.vip_identity_view);
      identityView.setUserProfile(user);
      if (user.avatar != null) {
        avatarImgUrl = user.avatar.fileUrl;
        QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, avatarImg).addUserAvatarUrl(user.avatar.fileUrl).display();
      } else {
        avatarImgUrl = HailuoUtils.getResourceUri();
        avatarImg.setImageURI(HailuoUtils.defaultAvatarUri());
      }
      if (user.poster != null) {
        FrescoImageLoader.displayImage(bigImg, user.poster.fileUrl);
      }
    } else {
      summaryLabel.setVisibility(View.VISIBLE);
      if (nonVipView == null) {
        nonVipView = userDetailNonVipStub.inflate();
      }
      UserIdentityView plainUserIdView = (UserIdentityView) nonVipView.findViewById(R.id.plain_user_id_view);

      userActionButtons = (UserDetailButtonsView) ViewUtils.findView(nonVipView, R.id.user_action_btns);
      userCardView = (UserCardView) ViewUtils.findView(nonVipView, R.id.user_card_view);
      nameTxt = (TextView) ViewUtils.findView(nonVipView, R.id.tv_user_name);
      avatarImg = (SimpleDraweeView) ViewUtils.findView(nonVipView, R.id.img_user_avatar);
      orgTxt = (TextView) ViewUtils.findView(nonVipView, R.id.user_org);
      bigImg = (SimpleDraweeView) ViewUtils.findView(nonVipView, R.id.img_user_big_avatar);
      // Plain users get a tinted overlay over the blurred avatar backdrop from the start; VIP
      // posters stay clear until the card opens.
      bigImg.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.plain_user_avatar_overlay_bg)));
      forceTxt = (TextView) ViewUtils.findView(nonVipView, R.id.tv_force_value);
      forceLayout = ViewUtils.findView(nonVipView, R.id.ll_user_force);
      plainUserIdView.setUserProfile(user);
      if (user.avatar != null) {
        avatarImgUrl = user.avatar.fileUrl;
        QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, avatarImg).addUserAvatarUrl(user.avatar.fileUrl).display();
        // With no avatar the plain backdrop is left without an image and shows only the overlay.
        FrescoImageLoader.displayBlurImg(activityContext, bigImg, avatarImgUrl);
      } else {
        avatarImgUrl = HailuoUtils.getResourceUri();
        avatarImg.setImageURI(HailuoUtils.defaultAvatarUri());
      }
    }
    // Parks the contact card one screen width to the right, off screen, until animateShow slides
    // it in.
    userCardView.setTranslationX(ScreenUtils.getScreenWidth(activityContext));
    bindUserCard(user, bigImg);
    // The action buttons start shown; hideViews hides them for plain users while the card shows.
    userActionButtons.setVisibility(View.VISIBLE);
    userActionButtons.setUserData(user);
    userActionButtons.setCompositeSub(disposables);
    final SimpleDraweeView finalBigImage = bigImg;
    // Toggling the card runs onShowUserCardChanged with this load's user and big image.
    userActionButtons.setShowUserCardListener(isShow -> onShowUserCardChanged(user, finalBigImage, isShow));
    final String finalAvatarImgUrl = avatarImgUrl;
    avatarImg.setOnClickListener(v -> onAvatarClick(user, finalAvatarImgUrl, v));
  }

  /**
   * Clears any drawables on the summary label and shows the summary, or a "no personal info"
   * string when it is null or empty.
   */
  private void bindSummary(String summary) {
    summaryLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    if (!TextUtils.isEmpty(summary)) {
      expandTextView.setContentText(summary);
    } else {
      expandTextView.setContentText(getResources().getString(R.string.no_personal_info));
    }
  }

  /**
   * Binds each work experience to the shared item layout: org name, department, then time range;
   * data.org must be non-null.
   */
  private class WorkExpAdapter extends SimpleListAdapter<WorkExperience> {

    public WorkExpAdapter(Context context, int layoutId, List<WorkExperience> itemList) {
      super(context, layoutId, itemList);
    }

    @Override
    protected void convert(ItemViewHelper helper, WorkExperience data) {
      helper.setText(R.id.name_txt, data.org.value);
      helper.setText(R.id.desc_txt, data.dept);
      helper.setText(R.id.time_range, data.getTimeRange());
    }
  }

  /**
   * Same item layout as work experiences, filled with school name, major and time range;
   * data.school must be non-null.
   */
  private class EducationExpAdapter extends SimpleListAdapter<EducationExperience> {

    public EducationExpAdapter(Context context, int layoutId, List<EducationExperience> itemList) {
      super(context, layoutId, itemList);
    }

    @Override
    protected void convert(ItemViewHelper helper, EducationExperience data) {
      helper.setText(R.id.name_txt, data.school.value);
      helper.setText(R.id.desc_txt, data.major);
      helper.setText(R.id.time_range, data.getTimeRange());
    }
  }

  /**
   * Each section and its divider hide when its list is empty and show with a fresh adapter
   * otherwise. Both lists must be non-null, since isEmpty is called on them directly.
   */
  private void bindExperiences(UserProfile user) {
    if (user.workExps.isEmpty()) {
      lineWorkExp.setVisibility(View.GONE);
      reWorkExp.setVisibility(View.GONE);
    } else {
      lineWorkExp.setVisibility(View.VISIBLE);
      reWorkExp.setVisibility(View.VISIBLE);
      WorkExpAdapter adapter = new WorkExpAdapter(activityContext, R.layout.work_exp_user_detail_item, user.workExps);
      workExpListView.setAdapter(adapter);
    }
    if (user.eduExps.isEmpty()) {
      lineEduExp.setVisibility(View.GONE);
      reEduExp.setVisibility(View.GONE);
    } else {
      lineEduExp.setVisibility(View.VISIBLE);
      reEduExp.setVisibility(View.VISIBLE);
      EducationExpAdapter adapter = new EducationExpAdapter(activityContext, R.layout.work_exp_user_detail_item, user.eduExps);
      eduExpListView.setAdapter(adapter);
    }
  }

  /**
   * Resets all four avatar slots to GONE and then reveals one per liker in list order, stopping
   * after index 3. Example: six likers fill slots 1–4 and the rest are left for the more icon and
   * full list.
   */
  private void bindLikers(List<UserSummary> likerList) {
    SimpleDraweeView[] likerViews = new SimpleDraweeView[] { likeUserAvatar1, likeUserAvatar2, likeUserAvatar3, likeUserAvatar4 };
    for (SimpleDraweeView likerView : likerViews) {
      likerView.setVisibility(View.GONE);
    }
    for (int i = 0; i < likerList.size(); i++) {
      if (i > 3) {
        break;
      }
      final UserSummary liker = likerList.get(i);
      likerViews[i].setVisibility(View.VISIBLE);
      QNFile avatar = likerList.get(i).avatar;
      // A liker without an avatar passes an empty URL to the loader.
      QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, likerViews[i]).addUserAvatarUrl(avatar == null ? "" : avatar.fileUrl)
        .display();
      likerViews[i].setOnClickListener(v -> onLikerClick(liker, v));
    }
  }

  /**
   * Opens a detail page for userId; the extra key must match the one readIntent reads.
   */
  public static void start(Context context, String userId) {
    Intent intent = new Intent(context, ContactDetailActivity.class);
    intent.putExtra("USER_ID", userId);
    context.startActivity(intent);
  }

  /**
   * The "more" icon shows only when the total count exceeds the four avatar slots, e.g. likerNum 5
   * shows it, 4 hides it.
   */
  private void bindLikeInfo(UserProfile user) {
    List<UserSummary> likerList = user.likerList;
    if (user.likerNum > 4) {
      moreLikeImg.setVisibility(View.VISIBLE);
    } else {
      moreLikeImg.setVisibility(View.GONE);
    }
    bindLikers(likerList);
    allLikeMe.setText(String.valueOf(user.likerNum));
    // The button background mirrors whether the viewer has already liked this user.
    if (user.isLike) {
      likeBtn.setBackgroundResource(R.drawable.home_praise);
    } else {
      likeBtn.setBackgroundResource(R.drawable.home_praise_off);
    }
    likeBtn.setOnClickListener(v -> onLikeClick(user, v));
    llLikeMe.setOnClickListener(this::onLikeUsersClick);
  }

  /**
   * The EventBus registration here is undone in onDestroy. readIntent must run before initData,
   * since initData derives isSelf from userId and loads it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_detail_layout);
    ButterKnife.bind(this);
    // The content draws under a translucent status bar and the header is immersive, so the page
    // image sits behind it at first.
    StatusBarUtils.setTranslucent(this);
    headerLayout.setImmersive(true);
    EventBus.getDefault().register(this);
    headerLayout.showBackButton();
    headerLayout.hideDivider();
    headerLayout.setLeftIcon(R.drawable.btn_nav_back_white);
    // The title starts invisible and is faded in by onScrollChanged.
    headerLayout.setTitleAlpha(0);
    readIntent();
    loadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
      @Override
      public void setRetryEvent(View retryView) {
        ContactDetailActivity.this.setRetryEvent(retryView);
      }

      @Override
      public void showHeader(LoadingAndRetryLayout layout) {
        super.showHeader(layout);
        // The loading/retry layer shows no header of its own and keeps content in layout, and its
        // back button finishes the activity.
        layout.setShowHeader(false);
        layout.setContentShouldGone(false);
        layout.setOnBackBtnClickListener(v -> onBackClick(v));
      }
    });
    initData();
  }

  /**
   * Empty override; the status bar is set in onCreate and switched by onScrollChanged.
   */
  @Override
  protected void initStatusBar() {
  }

  /**
   * profileModel must exist before loadUserDetail runs, and scroll callbacks are attached only
   * after the first request starts.
   */
  private void initData() {
    profileModel = new UserProfileModel(this);
    isSelf = HailuoUtils.isCurrentUser(this, userId);
    loadUserDetail();
    scrollView.setScrollViewCallbacks(this);
  }

  /**
   * The extra set by start wins; queryParams, from BaseActivity, serves pages opened by link.
   */
  private void readIntent() {
    if (getIntent() != null) {
      userId = getIntent().getStringExtra("USER_ID");
      if (userId == null) {
        userId = queryParams.get("userId");
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Any profile update reloads the page, whichever user it shows.
   */
  @Subscribe
  public void onEvent(UserProfileUpdatedEvent event) {
    loadUserDetail();
  }

  @Override
  public void setRetryEvent(View view) {
    // Retry taps on the retry view re-run the whole detail request.
    view.findViewById(R.id.ll_retry_view).setOnClickListener(v -> onRetryClick(v));
  }

  /**
   * The card animation starts at once, while the header views change after a 200 ms delay so they
   * switch during the slide. WeakHandler holds the posted task without keeping a strong reference
   * tied to the activity.
   */
  private void onShowUserCardChanged(UserProfile user, SimpleDraweeView bigImg, boolean isShow) {
    userCardView.animateShow(isShow);
    if (isShow) {
      WeakHandler h = new WeakHandler();
      h.postDelayed(() -> {
        hideViews(user, bigImg);
      }, 200);
    } else {
      WeakHandler h = new WeakHandler();
      h.postDelayed(() -> {
        showViews(user, bigImg);
      }, 200);
    }
  }

  /**
   * Only real avatars can be opened. The full-size URL is the one bindUserView stored, and the
   * thumbnail URL is built from the same avatar through the Qiniu loader so the browser can show
   * it first with a shared-element transition.
   */
  private void onAvatarClick(UserProfile user, String avatarImgUrl, View v) {
    if (user.avatar == null) {
      return;
    }
    PhotoInfo photoInfo = new PhotoInfo();
    photoInfo.originalUrl = avatarImgUrl;
    photoInfo.thumbnailUrl = QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, avatarImg).addUserAvatarUrl(user.avatar.fileUrl)
      .createQiniuUrl();
    ActivityLauncher.Builder builder = ActivityLauncher.with(this, PictureBrowseActivity.class);
    builder.setSharedView(avatarImg);
    builder.setPhotoInfo(photoInfo);
    builder.setSingleMode(true);
    builder.launch();
  }

  private void onLikerClick(UserSummary liker, View v) {
    start(this, liker.userId);
  }

  /**
   * Opens the full liker list through an app URL built with the viewed user's id.
   */
  private void onLikeUsersClick(View v) {
    SysUtils.sendUrlIntent(activityContext, String.format("sampleapp://app.example/likeUsers?userId=%s", userId));
  }

  /**
   * Unverified accounts, judged by the USER_IS_VERIFIED preference, are stopped with a toast. A
   * second like shows an "already liked" dialog. Otherwise the like request runs on the io
   * scheduler and its result is handled on the main thread, with the progress view hidden on both
   * success and error.
   */
  private void onLikeClick(final UserProfile user, View v) {
    boolean isVerify = AppPreferences.forCurrentUser(activityContext).getBoolean("USER_IS_VERIFIED");
    if (!isVerify) {
      ToastUtils.showToast(this, "未认证用户不能点赞！");
      return;
    }
    if (user.isLike) {
      final NormalDialog dialog = DialogUtils.getOneBtnDialog(this, getString(R.string.has_already_liked), getString(R.string.know_txt));
      dialog.setOnBtnClickL(dialog::dismiss);
    } else {
      showProgress();
      Disposable disposable = RestClient.getInstance().getUserService().like(userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(like -> {
        onLikeSuccess(user, like);
      }, new ErrorAction(activityContext) {
        @Override
        public void onError(Throwable t) {
          ContactDetailActivity.this.hideLoading();
          ToastUtils.showToast(ContactDetailActivity.this, "点赞失败！");
        }
      });
      disposables.add(disposable);
    }
  }

  /**
   * Runs when the card is shown. VIP users get the overlay so the card stands out; plain users
   * hide name, org and action buttons. Both hide the impact block and avatar.
   */
  private void hideViews(UserProfile user, SimpleDraweeView bigImg) {
    if (user.vip) {
      bigImg.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.plain_user_avatar_overlay_bg)));
    } else {
      nameTxt.setVisibility(View.INVISIBLE);
      orgTxt.setVisibility(View.INVISIBLE);
      userActionButtons.setVisibility(View.INVISIBLE);
    }
    forceLayout.setVisibility(View.INVISIBLE);
    avatarImg.setVisibility(View.INVISIBLE);
  }

  /**
   * Reverses hideViews: VIP overlay removed, plain overlay kept and its text and buttons restored,
   * then impact and avatar shown again.
   */
  private void showViews(UserProfile user, SimpleDraweeView bigImg) {
    if (user.vip) {
      bigImg.getHierarchy().setOverlayImage(null);
    } else {
      bigImg.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.plain_user_avatar_overlay_bg)));
      nameTxt.setVisibility(View.VISIBLE);
      orgTxt.setVisibility(View.VISIBLE);
      userActionButtons.setVisibility(View.VISIBLE);
    }
    forceLayout.setVisibility(View.VISIBLE);
    avatarImg.setVisibility(View.VISIBLE);
  }

  /**
   * Updates the page without a reload. The current user is put first among the likers and the
   * shown count is likerNum + 1, while likerNum itself is left unchanged, so this adds one like
   * per success. Example: likerNum 4 displays 5 and shows the more icon.
   */
  private void onLikeSuccess(UserProfile user, ResponseBody stringResp) throws Exception {
    hideLoading();
    // Setting isLike makes a later tap on the like button show the "already liked" dialog instead
    // of sending again.
    user.isLike = true;
    ToastUtils.showToast(this, "点赞成功！");
    ContactConverter converter = new ContactConverter();
    user.likerList.add(0, converter.toUserSummary(HailuoUtils.loadCurrentUser()));
    bindLikers(user.likerList);
    allLikeMe.setText(String.valueOf(user.likerNum + 1));
    likeBtn.setBackgroundResource(R.drawable.home_praise);
    if (user.likerNum + 1 > 4) {
      moreLikeImg.setVisibility(View.VISIBLE);
    } else {
      moreLikeImg.setVisibility(View.GONE);
    }
  }

  private void onBackClick(View v) {
    finish();
  }

  private void onRetryClick(View v) {
    loadUserDetail();
  }

  /**
   * The card's close button reports back through the action buttons with setCardVisible(true).
   */
  private void onCloseCard(View v) {
    userActionButtons.setCardVisible(true);
  }

  private void onCallPhone(UserProfile user, View v) {
    HailuoUtils.callPhoneWithConfirm(this, user.mobile);
  }

  private void onImpactClick(UserProfile user, View v) {
    // The rate is formatted as a percent string, e.g. impactRate 12 becomes "12%", inside the
    // influence_rate text.
    String impactRateValue = getResources().getString(R.string.influence_rate, user.impactRate + "%");
    InfluenceDisplayActivity.start(this, user.impact + "", impactRateValue);
  }

  private void onCommonFriendsClick(View v) {
    ListCommonFriendsListActivity.start(this, this.userId);
  }

  /**
   * Fills the hidden contact card from the full profile, not the privacy view, with null org or
   * branch as empty strings. Its close and call buttons are wired to onCloseCard and onCallPhone.
   */
  public void bindUserCard(UserProfile user, SimpleDraweeView bigImg) {
    userCardView.setUserName(user.name);
    userCardView.setOrgImgUrl(user.orgLogo);
    userCardView.setMobile(user.mobile);
    userCardView.setOrgAndBranch(user.org == null ? "" : user.org.value, user.branch != null ? user.branch.value : "");
    userCardView.setUserDepartment(HailuoUtils.joinDepartments(user.department, user.subDepartment));
    userCardView.setOnCloseListener(v -> onCloseCard(v));
    userCardView.setCallPhoneListener(v -> onCallPhone(user, v));
  }

  @Subscribe
  public void onEvent(UserPrivacyChangeEvent event) {
    // Privacy changes only affect what is shown for one's own page, so other users' pages are left
    // as they are.
    if (isSelf) {
      loadUserDetail();
    }
  }

  @Override
  protected String getEventName() {
    return "user-home";
  }

  /**
   * Header background alpha grows linearly over the first 120 dp of scroll and is capped at 1.
   * Example: a threshold of 360 px and y 180 give alpha 0.5, a half-opaque header with the title
   * at 0.5. At or above the top the gradient background comes back, and the title stays hidden
   * while alpha is below 0.2.
   */
  @Override
  public void onScrollChanged(int y, boolean firstScroll, boolean dragging) {
    final int thresholdDp = 120;

    final int universeColor = getResources().getColor(R.color.app_header_bg_color);
    final int staticColor = universeColor;

    final int threshold = PixelUtils.dp2px(thresholdDp);
    float alpha = Math.min(1, (float) y / threshold);

    if (y <= 0) {
      headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));
      headerLayout.setTitleAlpha(0f);
    } else {
      headerLayout.setBackgroundColor(ScrollColorUtils.getColorWithAlpha(alpha, staticColor));
      if (alpha < 0.2) {
        headerLayout.setTitleAlpha(0f);
      } else {
        headerLayout.setTitleAlpha(alpha);
      }
    }
    // Above 0.9 the header counts as opaque and switches to dark status bar icons, a divider and
    // dark nav icons; at 0.9 or below it returns to the white style. isHeaderOpaque limits each
    // switch to the crossing itself.
    if (alpha > 0.9) {
      if (!isHeaderOpaque) {
        isHeaderOpaque = true;
        StatusBarUtils.setDarkMode(this, true);
        headerLayout.showDivider();
        headerLayout.setLeftIcon(R.drawable.btn_nav_back);
        setHeaderEditIcon(R.drawable.btn_nav_edit);
      }
    } else {
      if (isHeaderOpaque) {
        isHeaderOpaque = false;
        StatusBarUtils.setDarkMode(this, false);
        headerLayout.hideDivider();
        headerLayout.setLeftIcon(R.drawable.btn_nav_back_white);
        setHeaderEditIcon(R.drawable.btn_nav_edit_white);
      }
    }
  }

  private void setHeaderEditIcon(int id) {
  }

  /**
   * Touch events from ObservableScrollCallbacks need no handling here; only scroll position drives
   * the header.
   */
  @Override
  public void onDownMotionEvent() {
  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
