/*
 * Renders address-book contacts as RecyclerView rows on the invite-friends screen and drives each
 * row's action button from the contact's state. onBindViewHolder fills the avatar, name and
 * organisation line, and updateActionButton chooses the button's look and click handler. The
 * choice is made from Recommendation.Status, or from isInvite when the status is null, and the
 * handlers send an SMS invite, open a chat, request a card exchange or accept a pending request.
 * Requests run on the io scheduler and report back on the main thread. The success handlers change
 * contact.status in place and post EventBus events, so a later rebind of the same Contact starts
 * from the new state.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.AddFriendErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.hailuo.ui.view.dialog.NonFinancialTipsDialog;
import la.xinghui.hailuo.util.HailuoUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendsItemAdapter extends BaseRecycerViewAdapter<Contact> {
    /**
     * Supplied by the owner of the adapter. The approve and add-friend subscriptions are added to
     * it, so clearing it from outside cancels those requests.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public InviteFriendsItemAdapter(Context context, List<Contact> lists, io.reactivex.disposables.CompositeDisposable disposables) {
        super(context, lists);
        this.disposables = disposables;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the RecyclerView attaches the returned row itself.
        View view = inflater.inflate(R.layout.invite_friend_activity_item, null);
        return new ChildViewHolder(view);
    }

    /**
     * Holders are recycled, so every branch sets background, text colour, text and enabled state
     * again rather than relying on what a previous contact left. Only enabled branches install a
     * click listener. A disabled button may keep an older listener, but it receives no clicks
     * while disabled. Whatever this sets on userOrg is overridden later in onBindViewHolder,
     * because that method calls this first.
     */
    private void updateActionButton(ChildViewHolder childHolder, final Contact contact) {
        Button actionButton = childHolder.actionBtn;
        Recommendation.Status status = contact.status;
        // With no status, the row depends only on isInvite: already invited gives a dead "sent"
        // button, otherwise an SMS invite button.
        if (status == null) {
            if (contact.isInvite) {
                //邀请
                actionButton.setBackgroundResource(R.drawable.disable_btn_bg);
                actionButton.setTextColor(context.getResources().getColor(R.color.app_desc));
                actionButton.setText("已发邀请");
                actionButton.setEnabled(false);
            } else {
                childHolder.userOrg.setVisibility(View.GONE);
                actionButton.setBackgroundResource(R.drawable.border_btn);
                actionButton.setText(R.string.invite_txt);
                actionButton.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
                actionButton.setEnabled(true);
                // Tapping sends the SMS and reports the invite to the server; see sendSmsInvite.
                actionButton.setOnClickListener((v) -> sendSmsInvite(contact, v));
            }
        } else {
            switch (status) {
                case Request:
                    //状态为已发送好友申请
                    actionButton.setBackgroundResource(R.drawable.disable_btn_bg);
                    actionButton.setTextColor(context.getResources().getColor(R.color.app_desc));
                    actionButton.setText(context.getResources().getString(R.string.has_sent_invitation));
                    actionButton.setEnabled(false);
                    break;
                case Done:
                    //状态为已经同意对方好友申请，显示发送消息
                    childHolder.userOrg.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundResource(R.drawable.border_btn);
                    actionButton.setText(context.getResources().getString(R.string.send_msg_txt));
                    actionButton.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
                    actionButton.setEnabled(true);
                    actionButton.setOnClickListener((v) -> openChatRoom(contact, v));
                    break;
                // None and Recommend share the card-exchange button. The button itself is passed
                // on so that the request's success handler can restyle it without a rebind.
                case None:
                case Recommend:
                    childHolder.userOrg.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundResource(R.drawable.border_btn);
                    actionButton.setText(context.getResources().getString(R.string.exchange_card));
                    actionButton.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
                    actionButton.setEnabled(true);
                    actionButton.setOnClickListener((v) -> requestAddFriend(contact, actionButton, v));
                    break;
                // Pending means the other side sent a request and this button accepts it.
                case Pending:
                    childHolder.userOrg.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundResource(R.drawable.common_green_btn);
                    actionButton.setTextColor(context.getResources().getColor(R.color.white));
                    actionButton.setText(context.getResources().getString(R.string.accept_txt));
                    actionButton.setEnabled(true);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling first stops repeated taps from sending several approve
                            // calls while one is in flight. The error handler re-enables the
                            // button so the user can try again.
                            actionButton.setEnabled(false);
                            LoadingDialog2 loadingDialog2 = new LoadingDialog2(context);
                            loadingDialog2.show();
                            // subscribeOn makes the request run on the io scheduler wherever it
                            // appears in the chain. observeOn delivers the result on the main
                            // thread, which is needed because both handlers touch views.
                            disposables.add(RestClient.getInstance().getContactService().approveFriend(contact.detail.userId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(result -> onApproved(loadingDialog2, contact, actionButton, result)
                                            , error -> {
                                                loadingDialog2.dismiss();
                                                actionButton.setEnabled(true);
                                            }));
                        }

                        // Marks the contact as Done and notifies listeners with
                        // NewFriendAddedEvent(false), then shows a disabled "added" button and
                        // opens the friend's detail page. A later rebind of this contact takes the
                        // Done branch, so it shows the send-message button instead.
                        private void onApproved(LoadingDialog2 loadingDialog2, Contact contact, Button actionButton, ResponseBody result) throws Exception {
                            loadingDialog2.dismiss();
                            contact.status = Recommendation.Status.Done;
                            EventBus.getDefault().post(new NewFriendAddedEvent(false));
                            //已同意对方好友申请，显示已添加
                            actionButton.setBackgroundResource(R.drawable.disable_btn_bg);
                            actionButton.setTextColor(context.getResources().getColor(R.color.app_desc));
                            actionButton.setText(context.getResources().getString(R.string.has_added));
                            actionButton.setEnabled(false);
                            //Go to friend detail page
                            ContactDetailActivity.start(context, contact.detail.userId);
                        }
                    });
                    break;
                // Any status not listed above hides the button.
                default:
                    actionButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Formats the sms_invite_template resource with the contact's name as its argument.
     */
    private String getSmsInviteText(String contactName) {
        return context.getResources().getString(R.string.sms_invite_template, contactName);
    }

    /**
     * First hands the number and invite text to HailuoUtils.sendSms, then tells the server that
     * contactId was invited. Both the success and the error result of that server call are
     * ignored, and the subscription is not added to disposables.
     */
    private void sendSmsInvite(Contact contact, View view) {
        HailuoUtils.sendSms(context, contact.mobile, getSmsInviteText(contact.name));
        RestClient.getInstance().getContactService().inviteFriend(contact.contactId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                }, e -> {
                });
    }

    /**
     * Passes three gates in order: the card-verified flag in the current user's preferences, then
     * the financial-user check, then the AddFriendDialog. Only a user who passes both checks
     * reaches the dialog that sends the request. An unverified user is sent to card verification,
     * and a non-financial user gets a tips dialog instead.
     */
    private void requestAddFriend(Contact contact, Button button, View view) {
        boolean isCardVerified = AppPreferences.forCurrentUser(context).getBoolean("USER_IS_VERIFIED");
        if (!isCardVerified) {
            HailuoUtils.requireCardVerified(context, context.getResources().getString(R.string.exchange_card));
        } else {
            if (HailuoUtils.isFinancialUser(context)) {
                AddFriendDialog.createAndShow(context, contact.detail.userId, new AddFriendDialog.OnRequestSendListener() {
                    @Override
                    public void onRequestSend(String text, AddFriendDialog addFriendDialog) {
                        // Shown while addFriend is running. Both the success and the error path
                        // dismiss it, and each first checks isShowing.
                        final LoadingDialog2 loadingDialog = new LoadingDialog2(context, "");
                        loadingDialog.show();
                        disposables.add(RestClient.getInstance().getContactService().addFriend(contact.detail.userId, text)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(result -> onFriendRequestSucceeded(contact, button, loadingDialog, result)
                                        , new AddFriendErrorAction(context) {
                                            @Override
                                            public void onError(Throwable throwable) {
                                                super.onError(throwable);
                                                if (loadingDialog.isShowing()) {
                                                    loadingDialog.dismiss();
                                                }
                                            }
                                        }));
                        // The input dialog is closed right after the request starts, without
                        // waiting for the result.
                        if (addFriendDialog.isShowing())
                            addFriendDialog.dismiss();
                    }

                    // Sets the status to Request so a rebind shows the same disabled "sent" button
                    // that is drawn here. RequestSentEvent carries the userId so other screens can
                    // update that contact.
                    private void onFriendRequestSucceeded(Contact contact, Button button, LoadingDialog2 loadingDialog, ResponseBody result) throws Exception {
                        contact.status = Recommendation.Status.Request;
                        //发送更新联系人请求成功事件
                        EventBus.getDefault().post(new RequestSentEvent(contact.detail.userId));
                        //状态为已发送好友申请
                        button.setBackgroundResource(R.drawable.disable_btn_bg);
                        button.setTextColor(context.getResources().getColor(R.color.app_desc));
                        button.setText(context.getResources().getString(R.string.has_sent_invitation));
                        button.setEnabled(false);
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        ToastUtils.showToast(context, "发送请求成功!");
                    }
                });
            } else {//如果用户为非金融人士, 则给予用户弹出提示框
                new NonFinancialTipsDialog(context).show();
            }
        }
    }

    /**
     * The chat screen receives the friend's userId under Constants.MEMBER_ID.
     */
    private void openChatRoom(Contact contact, View view) {
        Intent chatIntent = new Intent(context, ChatRoomActivity.class);
        chatIntent.putExtra(Constants.MEMBER_ID, contact.detail.userId);
        context.startActivity(chatIntent);
    }

    private void openContactDetail(Contact contact, View view) {
        ContactDetailActivity.start(context, contact.detail.userId);
    }

    /**
     * updateActionButton runs first, and the visibility of userOrg set further down overrides
     * whatever it chose. The avatar is reset to the default drawable on every bind. That way a
     * recycled row never shows the previous contact's picture while the remote avatar loads, or
     * when the contact has none.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Contact contact = super.list.get(position);
        ChildViewHolder childHolder = (ChildViewHolder) holder;

        updateActionButton(childHolder, contact);
        childHolder.contactFrom.setText(context.getString(R.string.contact_txt_template, contact.name));
        //显示通讯录好友头像
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.default_avatar))
                .build();
        childHolder.imgUserAvatar.setImageURI(uri);
        // The VIP badge is hidden for every contact row.
        childHolder.imgVip.setVisibility(View.GONE);

        // With detail present, the row shows the nickname, the remote avatar and the organisation,
        // and opens the detail page when tapped. Without detail, only the address-book name is
        // shown. The row's click listener is set to null, which removes a listener left over from
        // a recycled row.
        if (contact.detail != null) {
            childHolder.userOrg.setVisibility(View.VISIBLE);
            childHolder.tvUserName.setText(contact.detail.getNickName());

            if (contact.detail.avatar != null) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childHolder.imgUserAvatar)
                        .addUserAvatarUrl(contact.detail.avatar.fileUrl)
                        .display();
            }

            childHolder.userOrg.setText(contact.detail.getDisplayOrg());
            holder.itemView.setOnClickListener(v -> openContactDetail(contact, v));
        } else {
            //显示通讯录好友昵称
            childHolder.tvUserName.setText(contact.name);
            childHolder.userOrg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind, which the constructor calls. The Unbinder it
     * returns is not kept, so these bindings are never cleared explicitly.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.rl_user_avatar)
        RelativeLayout rlUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.unread_recommend_friend_count)
        TextView unreadRecommendFriendCount;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;
        @BindView(R.id.contact_from)
        TextView contactFrom;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.actionBtn)
        Button actionBtn;
        @BindView(R.id.rl_user_detail)
        RelativeLayout rlUserDetail;

        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
