/*
 * Drives the live-stream voice-connection panel: a main speaker slot, a horizontal list of up to
 * four connected users with an optional add button, and buttons for mute, hands-free, hang-up and
 * invite. After construction, `setup` stores the role and channel, and `setupAdapter` (or
 * `showAsHost`/`showAsAudience`) creates the list adapter; most public methods dereference
 * `userAdapter` without a null check, so that order is required. Connection attempts start a
 * 30-step countdown per userId, kept in `countDownSubscriptions`. Ticks write the remaining time
 * into the list item or the speaker mask, and completion or error marks the user failed (status 2)
 * and tells the listener. Status 1 is shown as "connecting" and 4 as "offline".
 */
package la.xinghui.hailuo.ui.alive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.alive.dialog.BeSwitchSpeakerTipsPopup;
import la.xinghui.hailuo.ui.alive.main.RtcUiHelper;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.repository.store.KeyValRepository;

public class RtcConnectPanelView extends ConstraintLayout {

  private RoundFrameLayout backView;
  private TextView descView;
  private TextView connectStatusView;
  private RoundTextView newMsgTipsView;

  private RoundConstrainLayout speakerArea;
  private SimpleDraweeView mainUserAvatarView;
  private TextView mainUserRoleView;
  private RoundTextView mainUserMaskView;
  private AudioVoiceWaveHView mainUserVolumeView;
  private TextView mainUserNameView;

  private RecyclerView usersRecyclerView;

  private LinearLayout muteButton;
  private LinearLayout hangdownButton;
  private LinearLayout handsFreeButton;
  private TextView hangdownTextView;
  private RoundLinearLayout inviteButton;
  private TextView muteTextView;
  private TextView handsFreeTextView;
  private ImageView muteIconView;
  private ImageView handsFreeIconView;

  private Group bottomBtnsGroup;

  private RtcPanelUserItemAdapter userAdapter;
  private boolean isHostRole;
  private String channelId;
  /**
   * Tracks whether the panel is slid in; flipped by `togglePanel` before its animation starts and
   * cleared by `reset` and `hidePanel`.
   */
  private boolean panelExpanded;
  private boolean muted;
  /**
   * The user in the main speaker slot; after removal it stays set with connectStatus 4 rather than
   * becoming null, until another speaker replaces it.
   */
  private RTCUserView currentUser;
  private RtcPanelListener panelListener;
  private Context context;
  /**
   * Starts true to match the selected hands-free icon set in `initViews`.
   */
  private boolean handsFree = true;
  public int agoraId;
  private YJMessageAgent messageAgent;
  /**
   * Created lazily by `startCountDown`; one disposable per userId. `cancelCountDown` only
   * disposes, so callers remove the entry themselves.
   */
  private HashMap<String, Disposable> countDownSubscriptions;
  private KeyValRepository speakerTipsStore;

  /**
   * Only the XML-inflation constructor exists; it inflates the layout and wires buttons, but the
   * user adapter is created later by `setupAdapter`.
   */
  public RtcConnectPanelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  private void initViews() {
    backView = findViewById(R.id.rlpv_back_view);
    ConstraintLayout headerView = findViewById(R.id.rlpv_header_view);
    TextView titleView = findViewById(R.id.rlpv_title_view);
    descView = findViewById(R.id.rlpv_desc_view);
    connectStatusView = findViewById(R.id.rlpv_connect_status_tv);
    newMsgTipsView = findViewById(R.id.alpv_new_msg_tips_view);
    // 主讲人区域的控件
    mainUserRoleView = findViewById(R.id.rlpv_main_user_role_tv);
    mainUserAvatarView = findViewById(R.id.rlpv_main_user_avatar_view);
    mainUserMaskView = findViewById(R.id.rlpv_main_user_mask_tv);
    mainUserVolumeView = findViewById(R.id.rlpv_main_user_volume_view);
    mainUserNameView = findViewById(R.id.rlpv_main_user_name_tv);

    speakerArea = findViewById(R.id.rlpv_speaker_area);
    usersRecyclerView = findViewById(R.id.rtc_connect_users_rv);
    muteButton = findViewById(R.id.rlpv_mute_btn);
    hangdownButton = findViewById(R.id.rlpv_hangdown_btn);
    handsFreeButton = findViewById(R.id.rlpv_hands_free_btn);
    hangdownTextView = findViewById(R.id.rlpv_hangdown_tv);
    inviteButton = findViewById(R.id.rlpv_invite_btn);
    muteTextView = findViewById(R.id.rlpv_mute_tv);
    handsFreeTextView = findViewById(R.id.rlpv_hands_free_tv);
    muteIconView = findViewById(R.id.rlpv_mute_icon);
    handsFreeIconView = findViewById(R.id.rlpv_hands_free_icon);
    bottomBtnsGroup = findViewById(R.id.rlpv_bottom_btns);

    // 初始化免提状态
    handsFreeIconView.setSelected(true);
    handsFreeTextView.setText("已开免提");
    mainUserVolumeView.reset();
    usersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    int spaceSize = getUserDividerSpace();
    // The header divider gives a 30dp leading margin; `getDividerSize` gives the last item a
    // matching 30dp trailing margin and every other gap the computed `spaceSize`.
    VerticalDividerItemDecoration divider=  new VerticalDividerItemDecoration.Builder(context)
        .colorResId(R.color.transparent)
        .sizeProvider((position, parent) -> {return getDividerSize(spaceSize, position, parent);})
        .sizeHeaderDivider(PixelUtils.dp2px(30))
        .build();
    usersRecyclerView.addItemDecoration(divider);
    RecyclerViewUtils.applyNoCangeAnim(usersRecyclerView);
  }

  /**
   * Reads the adapter from the RecyclerView at layout time, so it works even if `userAdapter` is
   * replaced; only the final position gets the fixed 30dp.
   */
  private int getDividerSize(int spaceSize, int position, RecyclerView parent) {
    RecyclerView.Adapter adapter = usersRecyclerView.getAdapter();
    if (adapter != null && adapter.getItemCount() - 1 == position) {
      return PixelUtils.dp2px(30);
    }
    return spaceSize;
  }
  /**
   * Spreads four 65dp avatars across the width minus two 30dp margins, leaving three equal gaps;
   * e.g. width 1080px at density 3 gives (1080 − 180 − 780) / 3 = 40px.
   */
  private int getUserDividerSpace() {
    int dividerSize = Math.round((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30) * 2  - PixelUtils.dp2px(65) * 4f) / 3f);
    return dividerSize;
  }

  private void bindClickListeners() {
    muteButton.setOnClickListener(v -> {
      onMuteClick(v);
    });
    hangdownButton.setOnClickListener(v -> {
      onHangdownClick(v);
    });
    handsFreeButton.setOnClickListener(v -> {
      onHandsFreeClick(v);
    });
    backView.setOnClickListener(v -> {
      onBackClick(v);
    });
  }

  private void init() {
    LayoutInflater.from(context).inflate(R.layout.rtc_lecture_panel_view, this);
    initViews();
    bindClickListeners();
  }

  /**
   * The passed object and the adapter's copy (matched by agoraId) are both set to 1, because the
   * list may hold a different instance; the countdown is then started keyed by the user's userId.
   */
  public void startConnecting(RTCUserView user) {
    user.connectStatus = 1;
    int index = userAdapter.indexOfAgoraId(user.agoraId);
    if (index != -1) {
      RTCUserView holdUser = userAdapter.getItem(index);
      holdUser.connectStatus = 1;
      userAdapter.notifyItemChanged(index, 12);
    }
    startCountDown(user);
  }

  /**
   * 挂断主讲人（非主持人时）和列表中所有非主持人的连麦用户
   */
  public boolean hangupAll(String channelId, String hangupText) {
    // The main speaker is handled first and only when not the host; it is messaged, then marked
    // offline through `removeUser`. A failed send shows a toast but the local removal still
    // happens.
    boolean sent = false;
    if (currentUser != null && !currentUser.isHost()) {
      RtcUiHelper.sendRtcInstantMessage(getContext(), channelId, messageAgent, currentUser, "挂断", new SendCallback() {
        @Override
        public void done(AVException e) {
          if (e != null) {
            ToastUtils.showToast(getContext(), "挂断和" + currentUser.nickname + "的连麦失败~");
          }
        }
      });
      removeUser(currentUser.userId);
      sent = true;
    }

    if (userAdapter != null) {
      // Iterates over a copy because `removeUser` removes items and may append the add button to
      // the adapter's list during the loop.
      for (RTCUserView user : new ArrayList<>(userAdapter.getData())) {
        if (user.isAddBtn || user.isHost()) {
          continue;
        }
        removeUser(user.userId);
        RtcUiHelper.sendRtcInstantMessage(getContext(), channelId, messageAgent, user, "挂断", new SendCallback() {
          @Override
          public void done(AVException e) {
            if (e != null) {
              ToastUtils.showToast(getContext(), "挂断和" + user.nickname + "的连麦失败~");
            }
          }
        });
        sent = true;
      }
    }
    return sent;
  }

  /**
   * True when the host is the speaker and the list holds only the add button, or when there is no
   * speaker and the list has exactly two items passing `hasHostOrEmpty`; callers use it to show
   * the invite button instead of the call layout.
   */
  private boolean isLecturerOnly() {
    if ((currentUser != null && currentUser.isHost() && userAdapter.hasOnlyAddButton())
        || (currentUser == null && userAdapter.hasHostOrEmpty() && userAdapter.getItemCount() == 2)) {
      return true;
    }
    return false;
  }

  private void onBackClick(View v) {
    togglePanel();
  }

  /**
   * Speaker-area taps are acted on only in the host role and only when a speaker exists.
   */
  private void onSpeakerAreaClick(boolean host, View v) {
    if (!host) {return;}
    if (currentUser != null) {
      panelListener.onUserClick(currentUser);
    }
  }

  private void onInviteClick(View v) {
    if (panelListener != null) {
      panelListener.onInviteClick();
    }
  }

  /**
   * Without a listener the click does nothing, so the toggle and its label stay unchanged; the
   * listener is told the new state before the icon and text are updated.
   */
  private void onHandsFreeClick(View v) {
    if (panelListener != null) {
      handsFree = !handsFree;
      panelListener.onHandsFreeChanged(handsFree);
      handsFreeIconView.setSelected(handsFree);
      if (handsFree) {
        ToastUtils.showToast(getContext(), "已开免提");
        handsFreeTextView.setText("已开免提");
      } else {
        ToastUtils.showToast(getContext(), "免提已关闭");
        handsFreeTextView.setText("打开免提");
      }
    }
  }

  /**
   * Same pattern as hands-free: state flips only with a listener present, then the icon, toast and
   * label follow the new `muted` value.
   */
  private void onMuteClick(View v) {
    if (panelListener != null) {
      muted = !muted;
      panelListener.onMuteChanged(muted);
      muteIconView.setSelected(muted);
      if(muted) {
        ToastUtils.showToast(getContext(), "自己已静音");
        muteTextView.setText("已开静音");
      } else {
        ToastUtils.showToast(getContext(), "已关闭静音");
        muteTextView.setText("自己静音");
      }
    }
  }

  private void onHangdownClick(View v) {
    if (panelListener != null) {
      panelListener.onHangdownClick();
    }
  }

  /**
   * 拒绝连麦行为
   */
  public void onConnectRejected(String userId, String rejectText) {
    // A list entry is acted on only while still connecting (status 1), so late rejections for
    // already connected or failed users are ignored; the speaker branch has no such status check.
    int index = userAdapter.indexOfUserId(userId);
    if (index != -1) {
      RTCUserView user = userAdapter.getItem(index);
      if (user.connectStatus == 1) {
        if (TextUtils.isEmpty(rejectText)) {
          // When no text is given, the toast falls back to "<nickname> rejected your connection
          // request".
          rejectText = user.nickname + "拒绝了您的连麦";
          ToastUtils.showToast(getContext(), rejectText);
        } else {
          ToastUtils.showToast(getContext(), rejectText);
        }
        cancelCountDown(user.userId);
        if (countDownSubscriptions != null) {
          countDownSubscriptions.remove(user.userId);
        }
        user.connectStatus = 2;
        userAdapter.notifyItemChanged(index, 12);
      }
    } else if (currentUser != null && currentUser.userId.equals(userId)) {
      if (TextUtils.isEmpty(rejectText)) {
        ToastUtils.showToast(getContext(), currentUser.nickname + "拒绝了您的连麦");
      } else {
        ToastUtils.showToast(getContext(), rejectText);
      }
      currentUser.connectStatus = 2;
      mainUserMaskView.setText("连接失败");
      cancelCountDown(currentUser.userId);
      if (countDownSubscriptions != null) {
        countDownSubscriptions.remove(currentUser.userId);
      }
    }
  }

  /**
   * Restores mute off and hands-free on without notifying the listener, and rebuilds the list with
   * just the add button for the host; `currentUser` and running countdowns are left untouched.
   */
  public void reset() {
    panelExpanded = false;
    muted = false;
    muteIconView.setSelected(muted);
    muteTextView.setText("自己静音");
    handsFree = true;
    handsFreeIconView.setSelected(handsFree);
    handsFreeTextView.setText("已开免提");
    List<RTCUserView> users = new ArrayList<>();
    if (isHostRole) {
      RTCUserView addUser = new RTCUserView();
      addUser.isAddBtn = true;
      users.add(addUser);
    }
    if (userAdapter != null) {
      userAdapter.setData(users);
    }
  }

  public void setup(String channelId, boolean isHost, YJMessageAgent messageAgent) {
    this.isHostRole = isHost;
    this.channelId = channelId;
    this.messageAgent = messageAgent;
    // Host text explains tapping an avatar switches the speaker and the hang-up button reads "hang
    // up all"; others are advised to stay muted and get "hang up myself".
    if (isHost) {
      descView.setText("连麦后，点击头像可切换主讲人");
      hangdownTextView.setText("全部挂断");
    } else {
      descView.setText("正式直播时，轮到您发言之前，建议保持静音");
      hangdownTextView.setText("挂断自己");
    }
  }

  /**
   * 显示或隐藏连麦状态提示
   * @param hasRtc
   * @param animate
   */
  public void setStatusVisible(boolean hasRtc, boolean animate) {
    // Acts only when the visibility actually has to change, so repeated calls don't restart the
    // fade animation.
    if (hasRtc) {
      if (connectStatusView.getVisibility() != View.VISIBLE) {
        if (animate) {
          AnimUtils.showViewWithAlpahAnim(connectStatusView);
        } else {
          connectStatusView.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (connectStatusView.getVisibility() == View.VISIBLE) {
        if (animate) {
          AnimUtils.hideViewWithAlpahAnim(connectStatusView);
        } else {
          connectStatusView.setVisibility(View.GONE);
        }
      }
    }

  }

  public void setNewMsgTipsVisible(boolean visible) {
    if (visible) {
      newMsgTipsView.setVisibility(View.VISIBLE);
    } else {
      newMsgTipsView.setVisibility(View.GONE);
    }
  }

  /**
   * 底部切换邀人连麦或者是挂断别人
   * @param connect
   */
  public void setBottomVisible(boolean connect) {
    // Showing the call layout hides the invite button; hiding it applies only in the host role, so
    // for others a false argument changes nothing.
    if (connect) {
      inviteButton.setVisibility(View.GONE);
      speakerArea.setVisibility(View.VISIBLE);
      usersRecyclerView.setVisibility(View.VISIBLE);
      bottomBtnsGroup.setVisibility(View.VISIBLE);
    } else {
      if (isHostRole) {
        inviteButton.setVisibility(View.VISIBLE);
        speakerArea.setVisibility(View.GONE);
        usersRecyclerView.setVisibility(View.GONE);
        bottomBtnsGroup.setVisibility(View.GONE);
        inviteButton.setOnClickListener(this::onInviteClick);
      }
    }
  }

  /**
   * Shown at most once per channel: the flag is read first and cleared by `showSwitchSpeakerTips`.
   * The target is the first list item that is neither host nor add button; if its view holder
   * isn't laid out yet nothing is shown and the flag stays set. Exceptions are only logged.
   */
  public void showSwitchTipsForFirstUser() {
    try {
      // 展示提示气泡
      if (!shouldShowSwitchTips(channelId)) {
        return;
      }
      int index = 0;
      RTCUserView firstConnecter = null;
      for(int i = 0; i < userAdapter.getItemCount(); i++) {
        RTCUserView user = userAdapter.getItem(i);
        // 第一个非主持人、非添加按钮的用户，不论其连麦状态
        if (!user.isHost() && !user.isAddBtn) {
          firstConnecter = user;
          index = i;
          break;
        }
      }
      if (firstConnecter != null) {
        BaseViewHolder viewHolder = (BaseViewHolder) usersRecyclerView.findViewHolderForLayoutPosition(index);
        if (viewHolder != null) {
          showSwitchSpeakerTips(viewHolder.getView(R.id.rtc_user_avatar));
        }
      }
    } catch (Exception e) {
      LogUtils.logException(e);
    }
  }

  /**
   * @param anchor
   */
  private void showSwitchSpeakerTips(View anchor) {
    BeSwitchSpeakerTipsPopup popup = new BeSwitchSpeakerTipsPopup(getContext());
    popup.showNearAnchor(anchor);
    // Stored after showing, so later calls for the same channel return early in
    // `shouldShowSwitchTips`.
    saveSwitchTipsFlag(channelId, false);
  }

  public boolean shouldShowSwitchTips(String channelId) {
    if (speakerTipsStore == null) {
      speakerTipsStore = new KeyValRepository();
    }
    // Key is the channel id plus a fixed suffix; an absent key defaults to true, so a new channel
    // shows the tip once.
    boolean show = speakerTipsStore.getBoolean(channelId + "_Switch_Speaker_Tips", true);
    return show;
  }

  public void saveSwitchTipsFlag(String channelId, boolean show) {
    if (speakerTipsStore == null) {
      speakerTipsStore = new KeyValRepository();
    }
    speakerTipsStore.putBoolean(channelId + "_Switch_Speaker_Tips", show);
  }
  /**
   * 以观众身份展示面板
   */
  public void showAsAudience() {
    // The audience list has no add button and the call layout is shown immediately.
    setupAdapter(false);
    setBottomVisible(true);
  }

  /**
   * 以主持人身份展示面板
   */
  public void showAsHost() {

    // The host list starts with the add button and the invite button is shown until someone
    // connects.
    setupAdapter(true);
    setBottomVisible(false);
  }

  /**
   * Each call builds a fresh adapter and replaces the list contents; the listeners capture `host`,
   * so avatar taps reach `onUserClick` only for the host role.
   */
  public void setupAdapter(boolean host) {
    isHostRole = host;
    List<RTCUserView> rtcUserViews = new ArrayList<>();
    if (host) {
      // 主持人的列表带一个添加按钮
      RTCUserView addButton = new RTCUserView();
      addButton.isAddBtn = true;
      rtcUserViews.add(addButton);
    }
    userAdapter = new RtcPanelUserItemAdapter(getContext(), rtcUserViews);
    userAdapter.setItemActionListener(new RtcPanelUserItemAdapter.ItemActionListener() {
      @Override
      public void onAvatarClicked(RTCUserView user) {
        if (panelListener != null && host) {
          panelListener.onUserClick(user);
        }
      }

      @Override
      public void onAddClicked() {
        if (panelListener != null) {
          panelListener.onInviteClick();
        }
      }
    });
    usersRecyclerView.setAdapter(userAdapter);
    speakerArea.setOnClickListener(v -> {
      onSpeakerAreaClick(host, v);
    });
  }

  /**
   * 移除单个连麦用户，主讲人则置为离线
   * @param userId 用户ID
   */
  public void removeUser(String userId) {
    // The speaker isn't cleared but marked offline via `updateMainUser(null)`; a list user still
    // connecting has its countdown stopped before removal.
    if (isCurrentUser(userId)) {
      updateMainUser(null);
    } else {
      int index = userAdapter.indexOfUserId(userId);
      if (index != -1) {
        RTCUserView user = userAdapter.getItem(index);
        if (user.connectStatus == 1) {
          cancelCountDown(user.userId);
          if (countDownSubscriptions != null) {
            countDownSubscriptions.remove(user.userId);
          }
        }
        userAdapter.removeItem(index);
      }
    }
    // For the host, the add button is restored while attendees plus speaker are under four; e.g. a
    // speaker with two attendees gives 3 < 4, so a missing add button is added back.
    if (isHostRole) {
      if (isLecturerOnly()) {
        setBottomVisible(false);
      } else {
        int currentUserCount = currentUser == null ? 0 : 1;
        if (userAdapter.countAttendees() + currentUserCount < 4 && !userAdapter.hasAddButton()) {
          userAdapter.addAddButton();
        }
      }
    }
  }

  /**
   * 根据用户ID查找声网ID
   * @param userId 用户ID
   * @return 找不到时返回-1
   */
  public int getAgoraId(String userId) {
    // `userId` must be non-null since `equals` is called on it; the speaker is checked before the
    // list, and -1 means neither holds the id.
    if (currentUser != null && userId.equals(currentUser.userId)) {
      return currentUser.agoraId;
    }
    if (userAdapter != null) {
      List<RTCUserView> rtcUserViews = userAdapter.getData();
      for (RTCUserView user : rtcUserViews) {
        if (userId.equals(user.userId)) {
          return user.agoraId;
        }
      }
    }
    return -1;
  }

  /**
   * 更新列表中用户的连麦状态
   */
  public void updateUserStatus(String userId, int connectStatus) {
    int position = userAdapter.indexOfUserId(userId);
    // Any status other than connecting stops the countdown, even when the user is the speaker and
    // not in the list; the list entry gets a full refresh without payload.
    if (connectStatus != 1) {
      cancelCountDown(userId);
      if (countDownSubscriptions != null) {
        countDownSubscriptions.remove(userId);
      }
    }
    if (position != -1) {
      RTCUserView user = userAdapter.getItem(position);
      user.connectStatus = connectStatus;

      userAdapter.notifyItemChanged(position);
    }
  }

  /**
   * 取消倒计时
   */
  private void cancelCountDown(String userId) {
    // Disposes only; the map entry stays, and callers that want it gone call `remove` next.
    if (countDownSubscriptions != null && countDownSubscriptions.get(userId) != null) {
      Disposable disposable = countDownSubscriptions.get(userId);
      if (disposable != null && !disposable.isDisposed()) {disposable.dispose();}
    }
  }

  @SuppressLint("SetTextI18n")
  private void startCountDown(RTCUserView user) {
    if (countDownSubscriptions == null) {
      countDownSubscriptions = new HashMap<>();
    }
    // Cancelling first keeps a restart from leaving two timers ticking for the same userId; the
    // new disposable then replaces the map entry.
    cancelCountDown(user.userId);
    Disposable disposable = RxUtils.countDownTimer(30).subscribe(seconds -> {
      onCountDownTick(user, seconds);
    }, error -> {
      onCountDownError(user, error);
    }, () -> {
      onCountDownComplete(user);
    });
    countDownSubscriptions.put(user.userId, disposable);
  }

  /**
   * 判断该用户是否为当前主讲人
   * @param userId
   * @return
   */
  private boolean isCurrentUser(String userId) {
    return currentUser != null && currentUser.userId.equals(userId);
  }

  /**
   * The list is searched by agoraId, since the captured `user` may be a different instance; if
   * absent and the user is the speaker, the mask shows the remaining time instead.
   */
  private void onCountDownTick(RTCUserView user, Long time) throws Exception {
    int position = userAdapter.indexOfAgoraId(user.agoraId);
    if (position != -1) {
      RTCUserView realUser = userAdapter.getItem(position);
      realUser.countTime = time + "秒";
      userAdapter.notifyItemChanged(position, 14);
    } else if (isCurrentUser(user.userId)) {
      mainUserMaskView.setText(String.format("%d秒", time));
    }
  }

  /**
   * An error and normal completion both mark the user failed (2) and report `onConnectFailed`; the
   * list entry is refreshed with payload 12 here and fully in `onCountDownComplete`.
   */
  private void onCountDownError(RTCUserView user, Throwable throwable) throws Exception {
    int position = userAdapter.indexOfAgoraId(user.agoraId);
    if (position != -1) {
      RTCUserView realUser = userAdapter.getItem(position);
      realUser.connectStatus = 2;
      userAdapter.notifyItemChanged(position, 12);
      if (panelListener != null) {panelListener.onConnectFailed(userAdapter.getItem(position));}
    } else if (isCurrentUser(user.userId)) {
      currentUser.connectStatus = 2;
      mainUserMaskView.setText("连接失败");
      if (panelListener != null) {panelListener.onConnectFailed(currentUser);}
    }
  }

  /**
   * Reached when the countdown runs out without the status leaving 1; the countdown's map entry
   * isn't removed here.
   */
  private void onCountDownComplete(RTCUserView user) throws Exception {
    int position = userAdapter.indexOfAgoraId(user.agoraId);
    if (position != -1) {
      RTCUserView realUser = userAdapter.getItem(position);
      realUser.connectStatus = 2;
      userAdapter.notifyItemChanged(position);
      if (panelListener != null) {panelListener.onConnectFailed(userAdapter.getItem(position));}
    } else if (isCurrentUser(user.userId)) {
      currentUser.connectStatus = 2;
      mainUserMaskView.setText("连接失败");
      if (panelListener != null) {panelListener.onConnectFailed(currentUser);}
    }
  }

  public void onSpeakerChanged(String userId) {
    // Switching to the current speaker is a no-op.
    if (currentUser != null && currentUser.userId.equals(userId)) {return;}
    int position = userAdapter.indexOfUserId(userId);
    if (position != -1) {
      RTCUserView user = userAdapter.getItem(position);
      user.isSpeaker = true;
      RTCUserView oldSpeaker = currentUser;
      // Must run before `updateMainUser`: afterwards `isCurrentUser(userId)` would match and
      // `removeUser` would mark the new speaker offline instead of taking it out of the list. It
      // also stops the user's countdown if still connecting.
      removeUser(userId);
      updateMainUser(user);
      // A previous speaker that went offline (4) is dropped; otherwise it goes back into the list
      // as an ordinary user through `onUserUpdated`.
      if (oldSpeaker != null && oldSpeaker.connectStatus != 4) {
        oldSpeaker.isSpeaker = false;
        onUserUpdated(oldSpeaker);
      }
    }
    if (isHostRole && isLecturerOnly()) {
      setBottomVisible(false);
    }
  }

  /**
   * 更新连麦用户信息
   * @param user 连麦用户
   */
  public void onUserUpdated(RTCUserView user) {
    // Updates for the speaker only touch its status; a user flagged `isSpeaker` takes the main
    // slot; anyone else is added to or updated in the list.
    if (userAdapter == null) {return;}
    if (isCurrentUser(user.userId)) {
      // 当前主讲人
      updateCurrentUserStatus(user);
    } else {
      if (user.isSpeaker) {
        // 该用户成为主讲人
        updateMainUser(user);
        if (user.connectStatus == 1) {
          startCountDown(user);
        }
      } else {
        // 列表中还没有该用户，就添加进去
        if(!userAdapter.containsUser(user)) {
          // 列表已满时移除最后一项
          if (userAdapter.getItemCount() == 4) {
            // The list is capped at four items; when full, the last item is dropped whatever it
            // is.
            userAdapter.removeItem(userAdapter.getItemCount() - 1);
          }
          // 主持人放在首位
          if (user.isHost()) {
            userAdapter.addItem(0, user);
          } else if (isHostRole) {
            // Non-host attendees go just before the last item, which in the host's initial list is
            // the add button, and the switch tip is delayed 300 ms so the new item can be laid
            // out.
            userAdapter.addItem(userAdapter.getItemCount() - 1, user);
            // 提示点击头像切换主讲人
            postDelayed(this::showSwitchTipsForFirstUser, 300L);

          } else {
            userAdapter.addItem(user);
          }
          if (user.connectStatus == 1) {
            startCountDown(user);
          }
        } else {
          // 更新RTC连麦状态信息
          int index = userAdapter.indexOfUserId(user.userId);
          if (index != -1) {
            RTCUserView realUser = userAdapter.getItem(index);
            // An agoraId of 0 is treated as not yet known and filled in from the update.
            if (realUser != null && realUser.agoraId == 0) {
              realUser.agoraId = user.agoraId;
            }
            if (realUser != null) {
              // A "connecting" (1) update is ignored while the stored status is 3, so it can't
              // overwrite it.
              if (realUser.connectStatus == 3 && user.connectStatus == 1) {
                return;
              }
            }
            updateUserStatus(user.userId, user.connectStatus);
          }
        }
      }
    }
    // 底部邀请和挂断别人相关操作
    if (isHostRole && !isLecturerOnly()) {
      setBottomVisible(true);
    }
  }

  private void updateCurrentUserStatus(RTCUserView user) {
    if (currentUser == null) {return;}
    // As in the list branch, a zero agoraId is filled from the update; any status other than 1
    // hides the mask and stops the countdown.
    if (currentUser.agoraId == 0) {
      currentUser.agoraId = user.agoraId;
    }
    currentUser.connectStatus = user.connectStatus;
    if (user.connectStatus != 1) {
      mainUserMaskView.setVisibility(View.GONE);
      cancelCountDown(user.userId);
      if (countDownSubscriptions != null) {countDownSubscriptions.remove(user.userId);}
    }
  }

  /**
   * 更新主连麦位置
   * @param user
   */
  private void updateMainUser(RTCUserView user) {
    // With a speaker, the object is kept and marked offline (4), so `getRtcUsers` and
    // `isCurrentUser` still see it; with none, the slot is reset to the placeholder image and
    // empty labels.
    if (user == null) {
      if (currentUser != null) {
        currentUser.connectStatus = 4;
        mainUserMaskView.setVisibility(View.VISIBLE);
        mainUserMaskView.setText("已离线");
        cancelCountDown(currentUser.userId);
        if (countDownSubscriptions != null) {
          countDownSubscriptions.remove(currentUser.userId);
        }
      } else {
        mainUserMaskView.setVisibility(View.GONE);
        mainUserRoleView.setText("");
        mainUserAvatarView.setImageURI(UriUtil.getUriForResourceId(R.color.img_placehoder_color));
        mainUserNameView.setText("");
      }
      return;
    }
    currentUser = user;
    // Only a connecting speaker shows the "connecting..." mask; the role label reads
    // "speaker/host" when the speaker is also the host.
    if (user.connectStatus == 1) {
      mainUserMaskView.setVisibility(View.VISIBLE);
      mainUserMaskView.setText("连接中...");
    } else {
      mainUserMaskView.setVisibility(View.GONE);
    }
    if (user.isHost()) {
      mainUserRoleView.setText("主讲人/主持人");
    } else {
      mainUserRoleView.setText("主讲人");
    }
    mainUserAvatarView.setImageURI(user.avatar);
    mainUserNameView.setText(user.nickname);
  }

  public void setHandsFree(boolean handsFree) {
    // Programmatic counterpart of the hands-free click: no-op if unchanged or without a listener,
    // and no toast is shown.
    if (this.handsFree == handsFree) {
      return;
    }
    if (panelListener != null) {
      this.handsFree = handsFree;
      panelListener.onHandsFreeChanged(handsFree);
      handsFreeIconView.setSelected(handsFree);
      if (this.handsFree) {
        handsFreeTextView.setText("已开免提");
      } else {
        handsFreeTextView.setText("免提");
      }
    }
  }

  /**
   * 返回所有的连麦用户
   * @return
   */
  public List<RTCUserView> getRtcUsers() {
    // Returns a new list on each call: list entries without the add button, with the speaker, if
    // any, appended last.
    List<RTCUserView> rtcUserViews = new ArrayList<>();
    if (userAdapter != null) {
      for (RTCUserView u : userAdapter.getData()) {
        if (!u.isAddBtn) {
          rtcUserViews.add(u);
        }
      }
    }
    if (currentUser != null) {
      rtcUserViews.add(currentUser);
    }
    return rtcUserViews;
  }

  /**
   * 展开或收起面板
   */
  public void togglePanel() {
    AnimatorSet set = new AnimatorSet();
    set.setDuration(250);

    // 面板尚未测量时按屏幕尺寸估算高度
    int trey = getHeight();
    if (trey == 0) {
      trey = ScreenUtils.getScreenHeight(context) - PixelUtils.dp2px(48) - Math.round(9 * ScreenUtils.getScreenWidth(context) / 16f);
    }
    // Flipped before building the animator, so the direction and the listener callbacks use the
    // new state. Expanding slides from `trey` to 0 over 250 ms; collapsing does the reverse.
    panelExpanded = !panelExpanded;
    Animator animator = null;
    if (panelExpanded) {
      animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, trey, 0);

    } else {
      animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, trey);
    }
    set.playTogether(animator);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        // On expand the view becomes visible at the start and the listener gets false; on collapse
        // the new-message tip hides at the start, and the view goes GONE with the listener getting
        // true only at the end.
        if (panelExpanded) {
          setVisibility(View.VISIBLE);
          if (panelListener != null) {
            panelListener.onPanelVisibilityChanged(!panelExpanded);
          }
        } else {
          setNewMsgTipsVisible(false);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!panelExpanded) {
          setVisibility(View.GONE);
          if (panelListener != null) {
            panelListener.onPanelVisibilityChanged(!panelExpanded);
          }
        }
      }
    });
    set.start();
  }

  public void showPanel() {
    // Toggles only when the state differs, so repeated calls don't bounce the panel.
    if (!panelExpanded) {
      togglePanel();
    }
  }

  public void closePanel() {
    if (panelExpanded) {
      togglePanel();
    }
  }

  /**
   * Position of the user in getRtcUsers(), -1 if absent.
   */
  public int indexOfUser(String userId) {
    // Because `getRtcUsers` appends the speaker last, the speaker's index is always the final one.
    List<RTCUserView> users = getRtcUsers();
    for (int i = 0; i < users.size(); i++) {
      if (userId.equals(users.get(i).userId)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * A locked panel keeps showing the call but its buttons do nothing.
   */
  public void setOperable(boolean operable) {
    // The speaker area, list avatars and back view stay clickable; only these four buttons are
    // toggled.
    muteButton.setEnabled(operable);
    hangdownButton.setEnabled(operable);
    handsFreeButton.setEnabled(operable);
    inviteButton.setEnabled(operable);
  }

  public void hidePanel() {
    // Hides instantly without animation or listener callback; `dismissPanel` adds the callback,
    // and only for non-host roles.
    panelExpanded = false;
    setVisibility(View.GONE);
    setNewMsgTipsVisible(false);
  }

  public void dismissPanel() {
    hidePanel();
    if (panelListener != null && !isHostRole) {
      panelListener.onPanelVisibilityChanged(true);
    }
  }

  public boolean isCurrentAgoraId(int agoraId) {
    return currentUser != null && currentUser.agoraId == agoraId;
  }

  public void onVolumeChanged(int agoraId, int volume) {
    // The speaker's wave updates only while the panel is visible; otherwise the id falls through
    // to the list lookup, and list entries store the level and refresh with payload 11.
    if (currentUser != null && currentUser.agoraId == agoraId && getVisibility() == View.VISIBLE) {
      mainUserVolumeView.setLevel(volume);
    } else if (userAdapter != null) {
      int position = userAdapter.indexOfAgoraId(agoraId);
      if (position != -1) {
        RTCUserView user = userAdapter.getItem(position);
        user.audioVolume = volume;
        userAdapter.notifyItemChanged(position, 11);
      }
    }
  }

  public boolean isMuted() {
    return muted;
  }

  /**
   * Callbacks for panel actions: `onPanelVisibilityChanged` receives false when `togglePanel`
   * starts expanding and true when collapsing or dismissing, and `onConnectFailed` fires when a
   * countdown errors or runs out.
   */
  public interface RtcPanelListener {
    void onPanelVisibilityChanged(boolean visible);
    void onInviteClick();
    void onMuteChanged(boolean muted);
    void onHandsFreeChanged(boolean handsFree);
    void onHangdownClick();
    void onUserClick(RTCUserView user);
    void onConnectFailed(RTCUserView user);
  }

  public void setOnRtcPanelListener(RtcPanelListener listener) {
    this.panelListener = listener;
  }
}
