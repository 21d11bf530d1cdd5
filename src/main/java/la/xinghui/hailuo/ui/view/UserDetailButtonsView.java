/*
 * Shows the action buttons on a user's detail page: a card slot reading exchange card, approve,
 * invitation sent or view card, plus a send-message slot. setUserData shows the VIP or non-VIP
 * action layout from the vip flag, then picks a state: the current user and secretary accounts go
 * straight to view card, others by follow status. Each show...State method sets visibility, text
 * and click listeners on both the linear-layout controls and their RoundGroupButton twins. Approve
 * and exchange requests run on io threads, return on the main thread, post EventBus events and
 * join the CompositeDisposable that setCompositeSub must supply first.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yunji.imageselector.view.LoadingDialog2;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import la.xinghui.hailuo.api.AddFriendErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.ui.view.dialog.NonFinancialTipsDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.ViewUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class UserDetailButtonsView extends FrameLayout {
  /**
   * User ids in this list count as secretary accounts and, like the current user, always get the
   * view-card state.
   */
  private static final String[] SECRETARY_ACCOUNTS = new String[] { "Secretary" };
  private LinearLayout nonVipActionsLayout;
  private LinearLayout vipActionsLayout;
  private LinearLayout sendMsgLayout;
  private LinearLayout viewCardLayout;
  private RoundGroupButton viewCardGroupButton;
  private RoundGroupButton sendMsgGroupButton;

  /**
   * Given by the host through setCompositeSub; approve and exchange requests add their
   * subscriptions to it, so it must be set before either button is clicked.
   */
  private CompositeDisposable compositeSub;
  private UserProfile userProfile;
  private ImageButton viewCardButton;
  private TextView viewCardText;
  /**
   * True while the card is shown; setCardVisible flips it and showViewCardState reads it to pick
   * the label.
   */
  private boolean cardVisible = false;
  private Context context;
  protected LoadingDialog2 progressDialog;
  /**
   * Set through setShowUserCardListener; the card click paths call it without a null check, so it
   * must be set before the view-card state is clicked.
   */
  private ShowUserCardListener showUserCardListener;

  public UserDetailButtonsView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserDetailButtonsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews(attrs);
  }

  /**
   * Unverified users whose card is already Uploaded get a one-button notice that it awaits
   * verification; any other status opens the dialog that sends them to verify.
   */
  private void showCardVerifyDialog() {
    if (userProfile.cardStatus == UserAccount.CardStatus.Uploaded){
      final NormalDialog dialog = new TipsDialog(context);
      dialog.content(context.getString(R.string.card_waiting_verified_title))
          .btnNum(1)
          .btnText(context.getString(R.string.know_txt))
          .title(context.getResources().getString(R.string.tip_title))
          .btnTextSize(14)
          .btnTextColor(Color.parseColor("#F8A700"))
          .show();
      dialog.setOnBtnClickL(()->dialog.dismiss());

    }else {
      new CardGoToVerfiyDialog(context, 1).show();
    }
  }

  /**
   * Inflates the layout into this frame and keeps the views that the state methods later change.
   */
  private void initViews(AttributeSet attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.user_detail_btns_view, this);
    viewCardButton = (ImageButton) ViewUtils.findView(this, R.id.vip_view_card_btn);
    viewCardText = (TextView) ViewUtils.findView(this, R.id.vip_view_card_text);
    ImageButton sendMsgButton = (ImageButton) ViewUtils.findView(this, R.id.vip_send_msg_btn);
    TextView sendMsgText = (TextView) ViewUtils.findView(this, R.id.vip_send_msg_tv);
    sendMsgLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_send_msg);
    vipActionsLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_vip_actions);
    viewCardLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_view_card);
    viewCardGroupButton = (RoundGroupButton) ViewUtils.findView(this, R.id.rgb_view_card);
    sendMsgGroupButton = (RoundGroupButton) ViewUtils.findView(this, R.id.rgb_send_msg);
    nonVipActionsLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_non_vip_actions);

  }

  /**
   * The current-user and secretary checks run before the status, so they win even when a status is
   * present; a null status returns without touching any button.
   */
  private void updateButtons(UserProfile profile, boolean isSecretary) {
    if (HailuoUtils.isCurrentUser(context,profile.userId)) {
      showViewCardState();
      return;
    }

    if (isSecretary) {
      showViewCardState();
      return;
    }

    Recommendation.Status followStatus = profile.status;
    if (followStatus == null) {
      return;
    }

    switch (followStatus) {
      case None:
      case Recommend:
        // 交换名片
        showExchangeCardState();
        break;
      case Pending:
        // 待处理
        showApproveState();
        break;
      case Request:
        // 邀请已发送
        showInvitationSentState();
        break;
      case Done:
        // 查看名片
        showViewCardState();
        break;
      default:
        break;
    }
  }

  /**
   * Used on one's own profile: a verified user toggles the card by passing the present cardVisible
   * to setCardVisible, which inverts it; an unverified one gets the verify dialog.
   */
  private void onCardLayoutClick(View v) {
    if (HailuoUtils.isUserVerified(context)) {
      setCardVisible(cardVisible);
    }else {
      showCardVerifyDialog();
    }
  }
  /**
   * The group button only ever asks to show the card, never to hide it, and also requires
   * verification.
   */
  private void onCardButtonClickVerified(View v){
    if (HailuoUtils.isUserVerified(context)) {
      showUserCardListener.onCardVisibilityChanged(true);
    }else {
      showCardVerifyDialog();
    }
  }

  /**
   * Used on other users' profiles, where toggling skips the verification check.
   */
  private void onCardLayoutClicked(View v) {
    setCardVisible(cardVisible);
  }

  private void onCardButtonClicked(View v) {
    showUserCardListener.onCardVisibilityChanged(true);
  }

  private void onWaitingVerifyClicked(View v) {
    ToastUtils.showToast(context, "等待对方验证...");
  }

  private void showApproveState() {
    viewCardLayout.setVisibility(View.VISIBLE);
    viewCardLayout.setAlpha(1);
    viewCardGroupButton.setVisibility(View.VISIBLE);
    viewCardGroupButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_group_btn_bg));
    sendMsgLayout.setVisibility(View.GONE);
    sendMsgGroupButton.setVisibility(View.GONE);

    viewCardGroupButton.setButtonText(context.getString(R.string.approve_txt));
    viewCardText.setText(context.getString(R.string.approve_txt));

    final ApproveClickListener approveListener = new ApproveClickListener(userProfile.userId);
    viewCardLayout.setOnClickListener(approveListener);
    viewCardGroupButton.setGroupViewOnClickListener(approveListener);
  }

  private class ApproveClickListener implements View.OnClickListener {

    private String userId;

    public ApproveClickListener(String userId) {
      this.userId = userId;
    }

    /**
     * After approval the view switches to view-card state at once instead of waiting for a new
     * profile.
     */
    private void onApproved(ResponseBody body) throws Exception {
      // update ui
      dismissLoadingDialog();
      EventBus.getDefault().post(new NewFriendAddedEvent(false));
      showViewCardState();
    }

    /**
     * A failed approval only hides the loading dialog, leaving the approve state in place for
     * another try.
     */
    private void onApproveError(Throwable errorBody) throws Exception {
      dismissLoadingDialog();
    }

    private void approve() {
      showLoading();
      // The request runs on an io thread and both callbacks on the main thread because they touch
      // views; the subscription goes into compositeSub so the host can dispose it.
      compositeSub.add(RestClient.getInstance().getContactService().approveFriend(userId)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(body->onApproved(body), error->onApproveError(error)));

    }

    @Override public void onClick(View v) {
      // Nothing is sent until the user confirms in the dialog from confirmApproveFriend.
      HailuoUtils.confirmApproveFriend(context, ()-> {
        approve();
      });
    }
  }

  ;

  private void showExchangeCardState() {
    viewCardLayout.setVisibility(View.VISIBLE);
    viewCardLayout.setAlpha(1);
    viewCardGroupButton.setVisibility(View.VISIBLE);
    viewCardGroupButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_group_btn_bg));
    sendMsgLayout.setVisibility(View.GONE);
    sendMsgGroupButton.setVisibility(View.GONE);

    viewCardGroupButton.setButtonText(context.getString(R.string.exchange_card));
    viewCardText.setText(context.getString(R.string.exchange_card));

    ExchangeCardClickListener exchangeListener = new ExchangeCardClickListener(userProfile.userId);
    viewCardLayout.setOnClickListener(exchangeListener);
    viewCardGroupButton.setGroupViewOnClickListener(exchangeListener);
  }

  private void showViewCardState() {
    viewCardLayout.setVisibility(View.VISIBLE);
    viewCardLayout.setAlpha(1);

    viewCardGroupButton.setVisibility(View.VISIBLE);
    viewCardGroupButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_group_btn_bg));
    // On one's own profile send message is hidden and card clicks use the verification-checking
    // handlers; on others' profiles send message appears and card clicks skip that check.
    if (HailuoUtils.isCurrentUser(context,userProfile.userId)){
      sendMsgLayout.setVisibility(View.GONE);
      sendMsgGroupButton.setVisibility(View.GONE);
      viewCardLayout.setOnClickListener(view -> onCardLayoutClick(view));
      viewCardGroupButton.setGroupViewOnClickListener(view -> onCardButtonClickVerified(view));
    }else {
      sendMsgLayout.setVisibility(View.VISIBLE);
      sendMsgGroupButton.setVisibility(View.VISIBLE);

      SendMessageClickListener sendMessageListener = new SendMessageClickListener();
      sendMsgLayout.setOnClickListener(sendMessageListener);
      sendMsgGroupButton.setGroupViewOnClickListener(sendMessageListener);

      viewCardLayout.setOnClickListener(view -> onCardLayoutClicked(view));
      viewCardGroupButton.setGroupViewOnClickListener(view -> onCardButtonClicked(view));
    }
    // The group button always reads view card, while the text label follows cardVisible, so a card
    // left open keeps its hide label when this state is reapplied.
    viewCardGroupButton.setButtonText(context.getString(R.string.view_card_txt));
    if (cardVisible){
      viewCardText.setText(context.getString(R.string.hide_view_card_txt));
    }else {
      viewCardText.setText(context.getString(R.string.view_card_txt));
    }

  }

  private void showInvitationSentState() {
    viewCardLayout.setVisibility(View.VISIBLE);
    // The faded alpha and disabled background only look inactive; clicks still arrive and show a
    // waiting toast.
    viewCardLayout.setAlpha(0.25f);
    viewCardGroupButton.setVisibility(View.VISIBLE);
    viewCardGroupButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_group_btn_disable_bg));
    sendMsgLayout.setVisibility(View.GONE);
    sendMsgGroupButton.setVisibility(View.GONE);

    viewCardGroupButton.setButtonText(context.getString(R.string.has_sent_invitation));
    viewCardText.setText(context.getString(R.string.has_sent_invitation));

    OnClickListener listener = view -> onWaitingVerifyClicked(view);
    viewCardLayout.setOnClickListener(listener);
    viewCardGroupButton.setGroupViewOnClickListener(listener);
  }

  private class ExchangeCardClickListener implements OnClickListener {

    private String userId;

    public ExchangeCardClickListener(String userId) {
      this.userId = userId;
    }

    /**
     * The state change and RequestSentEvent come before the loading and add-friend dialogs close;
     * the dialog is dismissed only if still showing.
     */
    private void onRequestSent(AddFriendDialog dialog, ResponseBody body) throws Exception {
      UserDetailButtonsView.this.showInvitationSentState();
      EventBus.getDefault().post(new RequestSentEvent(userId));
      dismissLoadingDialog();
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    }

    private void sendRequest(String message, final AddFriendDialog dialog) {
      showLoading();
      Disposable d = RestClient.getInstance()
          .getContactService()
          .addFriend(userId,message)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(body->UserDetailButtonsView.ExchangeCardClickListener.this.onRequestSent(dialog, body),
              new AddFriendErrorAction(UserDetailButtonsView.this.context) {
            // On failure both dialogs close and the buttons stay in exchange state.
            @Override public void onError(Throwable errorBody) {
              dismissLoadingDialog();
              if (dialog.isShowing()) {
                dialog.dismiss();
              }
            }
          });
      compositeSub.add(d);
    }

    /**
     * Unverified users are asked to verify their card, verified users outside the financial sector
     * get a tips dialog, and verified financial users get the add-friend dialog whose message is
     * sent with the request.
     */
    @Override public void onClick(View v) {
      if (HailuoUtils.isUserVerified(context)) {
        if (HailuoUtils.isFinancialUser(context)) {
          AddFriendDialog.createAndShow(context, userId, (message, dialog) -> {
            sendRequest(message, dialog);
          });
        } else {
          // 非金融行业的用户，不能发送交换名片请求。
          new NonFinancialTipsDialog(context).show();
        }
      }else {
        HailuoUtils.requireCardVerified(context,context.getResources().getString(R.string.exchange_card));
      }
    }
  }

  ;

  private class SendMessageClickListener implements OnClickListener {
    @Override public void onClick(View v) {
      // Verification is read from the current user's stored preference; verified users open a chat
      // with this profile's user id, others go to the card status screen.
      boolean verified =
          AppPreferences.forCurrentUser(context).getBoolean("USER_IS_VERIFIED");
      if (verified) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Constants.MEMBER_ID, userProfile.userId);
        context.startActivity(intent);
      } else {
        UserCardStatusDisplayActivity.start(context);
      }
    }
  }

  ;

  /**
   * Does nothing when no dialog was created or it is not showing, so any callback may call it.
   */
  public void dismissLoadingDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  public void setCompositeSub(CompositeDisposable compositeSub) {
    this.compositeSub = compositeSub;
  }

  public void setShowUserCardListener(ShowUserCardListener showUserCardListener) {
    this.showUserCardListener = showUserCardListener;
  }

  public interface ShowUserCardListener{
    public void onCardVisibilityChanged(boolean visible);
  }

  /**
   * Every state method and listener reads userProfile, which is assigned here first; the vip flag
   * decides which of the two action layouts is visible.
   */
  public void setUserData(UserProfile user) {
    userProfile = user;
    if (userProfile.vip){
      vipActionsLayout.setVisibility(VISIBLE);
      nonVipActionsLayout.setVisibility(GONE);
    }else {
      vipActionsLayout.setVisibility(GONE);
      nonVipActionsLayout.setVisibility(VISIBLE);
    }
    // A null profile user id matches no entry and yields false.
    boolean isSecretary = Arrays.asList(SECRETARY_ACCOUNTS).contains(user.userId);
    updateButtons(user, isSecretary);
  }

  public void showLoading() {
    showLoadingDialog("");
  }

  /**
   * The dialog is created once and reused, only its message changing on later calls.
   */
  public void showLoadingDialog(String msg) {
    if (progressDialog == null) {
      progressDialog = new LoadingDialog2(context, msg);
    } else {
      progressDialog.setMessage(msg);
    }
    progressDialog.show();
  }

  /**
   * The argument is the current visibility and the card switches to the opposite: true hides it
   * with the view-card icon and label, leaving cardVisible false; false shows it with the hide
   * icon and label. E.g. cardVisible false, a click passes false, the listener gets true and
   * cardVisible becomes true.
   */
  public void setCardVisible(boolean visible){
    if (visible){
      showUserCardListener.onCardVisibilityChanged(false);
      viewCardButton.setImageResource(R.drawable.icon_personal_elite_viewcard);
      viewCardText.setText(context.getString(R.string.view_card_txt));
    }else {
      showUserCardListener.onCardVisibilityChanged(true);
      viewCardButton.setImageResource(R.drawable.icon_personal_elite_hidecard);
      viewCardText.setText(context.getString(R.string.hide_view_card_txt));
    }
    cardVisible = !visible;
  }
}
