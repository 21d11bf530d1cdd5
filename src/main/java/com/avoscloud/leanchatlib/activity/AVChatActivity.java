/*
 * Opens a chat screen from a member id or a conversation id carried in the launching intent. It
 * shows a loading state until a conversation is resolved, then swaps a ChatFragment into the
 * container. With a member id, getConversation zips a conversation-id request with a user-detail
 * request on the io scheduler, stores a recent-conversation row if needed, and hands the result to
 * the two-argument updateConversation on the main thread. With a conversation id, the one-argument
 * updateConversation decides chat mode in this order: the conversation's "chat" attribute, then
 * the stored row, then a background fetch, with specialProcess as the fallback when offline or on
 * non-timeout errors. Subscriptions live in `disposables` until onDestroy, and leaving the screen
 * posts RefreshConvsEvent.
 */
package com.avoscloud.leanchatlib.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.CloseChatActivityEvent;
import com.avoscloud.leanchatlib.event.EmptyEvent;
import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.rxobject.UserConversation;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.repository.store.RecentConversationRepository;
import la.xinghui.repository.entity.RecentConversation;
import la.xinghui.repository.entity.UserInfo2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天页面，bundle 中携带 memberId 或 conversationId
 */
public class AVChatActivity extends AVBaseActivity {
  /**
   * Key of the conversation attribute, which is cast to Boolean to pick chat mode; a value of any
   * other type there would throw ClassCastException in updateConversation.
   */
  public static final String CONV_ATTR_KEY_CHAT = "chat";
  /**
   * For this user id, specialProcess keeps chat enabled even when the stored row has a non-null
   * `chatDisabled`.
   */
  public static final String SECRETARY_USER_ID = "Secretary";
  protected AVIMConversation conversation;
  protected Button backBtn;
  protected TextView toUser;
  protected LoadingLayout loadingLayout;
  protected FrameLayout chatContainer;
  protected View statusView;
  /**
   * Store of RecentConversation rows keyed by conversation id. It supplies the title and the
   * cached chat flag, and saveRecentConversation inserts into it from the io thread.
   */
  protected RecentConversationRepository recentConversationTblManager;
  /**
   * Passed unchanged to ChatFragment.newInstance; this class never assigns it.
   */
  protected String goodsId;
  /**
   * Collects the zip subscriptions from getConversation so onDestroy can dispose them and no
   * result callback touches views after the activity is destroyed.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat);
    StatusBarUtils.setColor(this, getResources().getColor(R.color.app_header_bg_color));
    StatusBarUtils.setStatusBarMode(this, true);
    recentConversationTblManager = new RecentConversationRepository();
    loadingLayout = (LoadingLayout) findViewById(R.id.msg_loading_view);
    loadingLayout.setErrorText(getResources().getString(R.string.fetch_conv_timeout_error))
        .setEmptyImageVisible(false)
        .setErrorTextSize(16);
    // Every later path moves this to Success through showChatFragment or to Error, except a launch
    // with no extras, which leaves it in Loading.
    loadingLayout.setStatus(LoadingLayout.Loading);
    chatContainer = findViewById(R.id.fl_chat_container);
    toUser = findViewById(R.id.chat_title_view);
    backBtn = findViewById(R.id.chat_back_btn);
    backBtn.setOnClickListener(view -> closeChatActivity(view));
    // This must run after the views are looked up, because both intent paths write to
    // `loadingLayout` and `toUser`.
    initByIntent(getIntent());
  }

  /**
   * Runs in doOnNext before observeOn, so it executes on the io thread. It inserts a row with an
   * empty last message and the current time only when none exists for `convId`, which leaves an
   * existing row's name and chat flag untouched. Anything it throws is routed to the error
   * consumer.
   */
  private void saveRecentConversation(String memberId, UserConversation userConversation) throws Exception {
    UserInfo2 userInfo = userConversation.userInfo;
    RecentConversation recentConv = recentConversationTblManager.selectByPrimaryKey(userConversation.convId);
    if (recentConv == null) {
      recentConv = MessageHelper.buildRecentConv(memberId, userConversation.convId, "", System.currentTimeMillis(), userInfo);
      recentConversationTblManager.insert(recentConv);
    }
  }

  /**
   * A null or empty `convId` shows a retryable error. Otherwise the conversation is resolved
   * through ChatManager and opened with chat mode always on.
   */
  private void onConversationLoaded(String memberId, UserConversation userConversation) throws Exception {
    if (TextUtils.isEmpty(userConversation.convId)) {
      loadingLayout.setErrorText("获取会话id失败！");
      loadingLayout.setStatus(LoadingLayout.Error);
      loadingLayout.setOnReloadListener(view -> retryConversationLoad(memberId, view));
    } else {
      updateConversation(ChatManager.getInstance().getConversation(userConversation.convId), userConversation.userInfo);
    }
  }

  /**
   * The error text is replaced only for API_ERROR, with 403 mapped to the re-login message. Other
   * failures keep the text already set, initially the timeout message from onCreate.
   */
  private void showConversationError(String memberId, Throwable e) throws Exception {
    ExceptionHandler.ResponeThrowable responeThrowable = ExceptionHandler.handleException(e);
    if (responeThrowable.code == ExceptionHandler.API_ERROR) {
      if (responeThrowable.apiError.code == 403) {
        loadingLayout.setErrorText("登录过期，请重新登录");
      } else {
        loadingLayout.setErrorText(responeThrowable.apiError.msg);
      }
    }
    loadingLayout.setStatus(LoadingLayout.Error);
    // Reload runs the whole zip again for the same member id.
    loadingLayout.setOnReloadListener(view -> retryConversationFetch(memberId, view));

  }

  /**
   * Identical to retryConversationFetch: it resets to Loading and reruns getConversation.
   */
  private void retryConversationLoad(String memberId, View view) {
    loadingLayout.setStatus(LoadingLayout.Loading);
    getConversation(memberId);
  }

  private void retryConversationFetch(String memberId, View view) {
    loadingLayout.setStatus(LoadingLayout.Loading);
    getConversation(memberId);
  }

  /**
   * Hides the keyboard and posts RefreshConvsEvent before finishing, so subscribers can refresh
   * the conversation list.
   */
  private void closeChatActivity(View view) {
    EventBus.getDefault().post(new RefreshConvsEvent());
    SoftInputUtils.closeKeybord(this);
    finish();
  }

  /**
   * The replacement is committed only while the activity is not finishing. commitAllowingStateLoss
   * avoids the IllegalStateException that a plain commit throws after state is saved. Either way
   * the loading view becomes Success, and chat mode calls changeFloatPosition with 48dp in pixels.
   */
  private void showChatFragment(String conversationId, boolean chat) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_chat_container, ChatFragment.newInstance(conversationId, chat,goodsId));
    if (!isFinishing()) {
      transaction.commitAllowingStateLoss();
    }
    loadingLayout.setStatus(LoadingLayout.Success);
    if (chat) {
      changeFloatPosition(PixelUtils.dp2px(48.0F));
    }
  }

  /**
   * Chat-mode fallback from the stored row. A null row gives true. A non-null getChat wins
   * outright. With getChat null, the Secretary user or a null chatDisabled gives true; otherwise
   * the result is the negation of chatDisabled. For example, another user with chatDisabled = true
   * gets false.
   */
  private void specialProcess(String conversationId, RecentConversation recentConv) {
    boolean chat = true;
    if (recentConv != null) {
      if (recentConv.getChat() == null) {
        if (SECRETARY_USER_ID.equals(recentConv.getUserId()) || recentConv.getChatDisabled() == null) {
          chat = true;
        } else {
          chat = !recentConv.getChatDisabled();
        }
      } else {
        chat = recentConv.getChat();
      }
    }
    showChatFragment(conversationId, chat);
  }

  /**
   * zip emits only after both requests succeed, and an error from either request goes to
   * showConversationError. subscribeOn moves the requests and doOnNext to io, and observeOn moves
   * only the subscriber to the main thread.
   */
  @SuppressLint("CheckResult")
  protected void getConversation(String memberId) {
    disposables.add(io.reactivex.Observable.zip(ChatManager.getInstance().getChatManagerAdapter().fetchConversationId(memberId),
        ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(memberId),
        (userConversationResponse, userInfo) -> new UserConversation(userConversationResponse.convId, userInfo))
        .doOnNext(userConversation -> saveRecentConversation(memberId, userConversation))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(userConversation -> onConversationLoaded(memberId, userConversation),
            throwable -> showConversationError(memberId, throwable)));
  }

  /**
   * A member id takes precedence when both keys are present. An intent with no extras starts
   * nothing.
   */
  protected void initByIntent(Intent intent) {
    Bundle bundle = intent.getExtras();
    if (null != bundle) {
      if (bundle.containsKey(Constants.MEMBER_ID)) {
        String memberId = bundle.getString(Constants.MEMBER_ID);
        getConversation(memberId);
      } else if (bundle.containsKey(Constants.CONVERSATION_ID)) {
        String conversationId = bundle.getString(Constants.CONVERSATION_ID);
        updateConversation(ChatManager.getInstance().getConversation(conversationId));
      } else {
        loadingLayout.setErrorText("不支持的会话类型");
        loadingLayout.setStatus(LoadingLayout.Error);
      }
    }
  }

  /**
   * Back also posts RefreshConvsEvent, after super has handled the press.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    EventBus.getDefault().post(new RefreshConvsEvent());
  }

  /**
   * Finishes this screen whenever a CloseChatActivityEvent is delivered on EventBus.
   */
  @Subscribe
  public void onEvent(CloseChatActivityEvent event) {
    finish();
  }

  /**
   * When an existing instance is reused, the new intent is resolved again and its fragment
   * replaces the current one in the same container.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    initByIntent(intent);
  }

  @Subscribe
  @Override
  public void onEvent(EmptyEvent event) {

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Disposes pending subscriptions before super so no callback runs against a destroyed activity.
   */
  @Override
  protected void onDestroy() {
    disposables.dispose();
    super.onDestroy();
  }

  /**
   * A null conversation does nothing. Otherwise the badge is cleared and the title is set from the
   * stored row, keeping the previous text when there is no row. Offline goes straight to
   * specialProcess. Online, the "chat" attribute wins, then the row's chat flag, and only when
   * both are missing is a server fetch made.
   */
  protected void updateConversation(AVIMConversation conversation) {
    if (null != conversation) {
      this.conversation = conversation;
      final String conversationId = conversation.getConversationId();
      ConversationHelper.deleteBadgeNumberOfOneConv(conversationId);
      RecentConversation convTbl = recentConversationTblManager.selectByPrimaryKey(conversationId);
      if (convTbl != null) {
        String toUserName = recentConversationTblManager.selectByPrimaryKey(conversationId).getName();
        toUser.setText(toUserName);
      }
      if (!NetworkUtils.isNetworkConnected(this)) {
        specialProcess(conversationId, convTbl);
      } else {
        if (conversation.getAttribute(CONV_ATTR_KEY_CHAT) != null) {
          showChatFragment(conversationId, (Boolean) conversation.getAttribute(CONV_ATTR_KEY_CHAT));
        } else {
          if (convTbl != null && null != convTbl.getChat()) {
            showChatFragment(conversationId, convTbl.getChat());
          } else {
            // After the fetch, chat defaults to true if the attribute is still missing. The result
            // is written back to the stored row so the next open finds the flag without fetching.
            conversation.setMustFetch();
            conversation.fetchInfoInBackground(new AVIMConversationCallback() {
              @Override
              public void done(AVIMException e) {
                if (null == e) {
                  boolean isChat = true;
                  if (conversation.getAttribute(CONV_ATTR_KEY_CHAT) != null) {
                    isChat = (Boolean) conversation.getAttribute(CONV_ATTR_KEY_CHAT);
                  }
                  if (null != convTbl) {
                    convTbl.setChat(isChat);
                    recentConversationTblManager.update(convTbl);
                  }
                  showChatFragment(conversationId, isChat);
                } else if (e.getCode() == AVException.TIMEOUT) {
                  loadingLayout.setStatus(LoadingLayout.Error);
                  loadingLayout.setOnReloadListener(view -> reloadConversation(conversation, view));

                } else {
                  specialProcess(conversationId, convTbl);
                }
              }

              private void reloadConversation(AVIMConversation conversation, View view) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                updateConversation(conversation);
              }
            });
          }
        }
      }
    }
  }

  /**
   * Member-id path: chat mode is always true, and the title comes from the fetched userInfo, or is
   * empty when userInfo is null. Unlike the one-argument version, it consults neither the
   * conversation attribute nor the stored row.
   */
  protected void updateConversation(AVIMConversation conversation, UserInfo2 userInfo) {
    if (null != conversation) {
      String conversationId = conversation.getConversationId();
      ConversationHelper.deleteBadgeNumberOfOneConv(conversationId);
      String toUserName = "";
      if (null != userInfo) {
        toUserName = userInfo.getName();
      }
      this.conversation = conversation;
      toUser.setText(toUserName);
      showChatFragment(conversationId, true);
    }
  }

  /**
   * Called by showChatFragment in chat mode with an offset in pixels. It does nothing here, and a
   * subclass can override it.
   */
  protected void changeFloatPosition(int px) {

  }

  private void reloadData() {

  }

}
