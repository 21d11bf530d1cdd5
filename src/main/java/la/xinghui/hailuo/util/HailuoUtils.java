/*
 * Shared helpers for the rest of the app. They cover reading the current user and its membership
 * and card state through AccountUtils, logout and chat connection, card-verification prompts, the
 * add-friend button flow, saving fetched business cards locally, dial, SMS and clipboard intents,
 * resource URIs, and text joining and sizing. The friend button methods mutate the passed
 * Recommendation and post EventBus events, so other screens showing the same person can update.
 * Network calls use RestClient on an IO thread and deliver results on the main thread.
 */
package la.xinghui.hailuo.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import la.xinghui.hailuo.api.AddFriendErrorAction;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.converter.ContactConverter;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.ui.view.dialog.NonFinancialTipsDialog;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.entity.VCardDetailSource;
import la.xinghui.repository.store.ContactListRepository;
import la.xinghui.repository.store.RecentConversationRepository;
import la.xinghui.repository.store.UserInfoRepository;
import la.xinghui.repository.store.VCardExtraInfoRepository;

/**
 * App 里到处用到的小工具：当前用户、会员与认证状态、文字拼接、电话短信、剪贴板等
 */
public class HailuoUtils {

    // ---------------- 当前用户 ----------------

    public static String getCurrentUserId() {
        // This method and getSelfUserId return the same AccountUtils value.
        return AccountUtils.getCurrentUserId();
    }

    public static String getSelfUserId() {
        return AccountUtils.getCurrentUserId();
    }

    /**
     * isCurrentUser and isSelf are aliases of the same AccountUtils check.
     */
    public static boolean isCurrentUser(Context context, String userId) {
        return AccountUtils.isCurrentUser(context, userId);
    }

    public static boolean isSelf(Context context, String userId) {
        return AccountUtils.isCurrentUser(context, userId);
    }

    public static UserInfo2 loadCurrentUser() {
        // Reads the current user's row from the local user table by id.
        return new UserInfoRepository().selectByPrimaryKey(getCurrentUserId());
    }

    /**
     * The status and membership getters below all forward straight to AccountUtils.
     */
    public static UserAccount.UserStatus getUserStatus(Context context) {
        return AccountUtils.getUserStatus(context);
    }

    public static UserAccount.CardStatus getCardStatus(Context context) {
        return AccountUtils.getCardStatus(context);
    }

    public static boolean isUserVerified(Context context) {
        return AccountUtils.isUserVerified(context);
    }

    public static boolean hasVerifiedCard(Context context) {
        return AccountUtils.hasVerifiedCard(context);
    }

    public static boolean isPaidMember(Context context) {
        return AccountUtils.isPaidMember(context);
    }

    public static boolean isDiamondMember(Context context) {
        return AccountUtils.isDiamondMember(context);
    }

    public static boolean isFinancialUser(Context context) {
        return AccountUtils.isFinancialUser(context);
    }

    /**
     * 每个用户自己的数据缓存目录
     */
    public static File getDataCacheFile(Context context) {
        // Example: user id "u1" gives <cacheDir>/data-cache-u1, so users on the same device do not
        // share cached data.
        return new File(context.getCacheDir().getPath() + File.separator + "data-cache-" + getCurrentUserId());
    }

    /**
     * 聊天没连上时用当前用户重新连接
     */
    public static void connectChatClient() {
        ChatManager chatManager = ChatManager.getInstance();
        // Only sets up the client when it is not connected, so repeated calls do not reconnect a
        // live session.
        if (!chatManager.isConnect()) {
            chatManager.setupManagerWithUserId(getCurrentUserId());
        }
    }

    /**
     * 退出登录：先通知服务端结束这次会话(请求要带着当前 token)，服务端答复后(成功或失败都一样)
     * 关掉聊天、清掉会话，回到启动页
     */
    public static void logout(Context context) {
        // The request body is an empty map. The success and error callbacks run the same cleanup,
        // so logout also finishes locally when the server cannot be reached.
        RestClient.getInstance().getLoginService().logout(new java.util.HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> clearSessionAndRestart(context), error -> clearSessionAndRestart(context));
    }

    private static void clearSessionAndRestart(Context context) {
        // The chat client is closed first, before the local conversation data it uses is deleted.
        ChatManager.getInstance().closeClient();
        // 联系人、最近会话和会话 id 只属于这个用户：清掉，连同联系人同步的时间戳，下一个登录的用户从头同步
        new ContactListRepository().deleteAll();
        new RecentConversationRepository().deleteAll();
        ConversationHelper.convsMap.clear();
        AppPreferences.forCurrentUser(context).remove("LAST_UPDATE_CONTACT_TIME");
        AccountUtils.clearSession(context);
        Intent intent = new Intent(context, EntrySplashActivity.class);
        // CLEAR_TASK drops the whole back stack, so Back cannot return to screens of the
        // logged-out user. NEW_TASK is required with CLEAR_TASK and also allows a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---------------- 认证与会员提示 ----------------

    public static void showCardVerifyDialog(Context context) {
        new CardGoToVerfiyDialog(context, 1).show();
    }

    public static void showCardWaitingDialog(Context context) {
        // A one-button tip dialog; the button only dismisses it.
        final NormalDialog dialog = new TipsDialog(context);
        dialog.content(context.getString(R.string.card_waiting_verified_title))
                .btnNum(1)
                .btnText(context.getString(R.string.know_txt))
                .title(context.getString(R.string.tip_title))
                .btnTextSize(14)
                .btnTextColor(Color.parseColor("#F8A700"))
                .show();
        // The click listener is attached after show.
        dialog.setOnBtnClickL(dialog::dismiss);
    }

    /**
     * 名片审核中只给提示，否则引导去认证；desc 是认证弹窗里的说明
     */
    public static void showCardVerifyOrWaiting(Context context, String action, String desc) {
        // Only the Uploaded state counts as under review; every other card state, including none,
        // opens the verify dialog with desc.
        if (getCardStatus(context) == UserAccount.CardStatus.Uploaded) {
            showCardWaitingDialog(context);
        } else {
            new CardGoToVerfiyDialog(context, 1, desc).show();
        }
    }

    /**
     * 需要认证后才能做的操作（action 是操作名）
     */
    public static void requireCardVerified(Context context, String action) {
        // Same decision as showCardVerifyOrWaiting, but the verify dialog is opened without a
        // description.
        if (getCardStatus(context) == UserAccount.CardStatus.Uploaded) {
            showCardWaitingDialog(context);
        } else {
            new CardGoToVerfiyDialog(context, 1).show();
        }
    }

    /**
     * 打开会员权益页
     */
    public static void openAppUrl(Context context) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.advantageUrl);
    }

    /**
     * 403 表示没有权限：弹出认证提示，返回 false；其它错误返回 true，由调用方提示 msg
     */
    public static boolean handleForbiddenResponse(Context context, ErrorResponse response) {
        // A null response or any code other than 403 returns true, leaving the message to the
        // caller. A 403 shows the prompt itself.
        if (response != null && response.code == 403) {
            showCardVerifyOrWaiting(context, null, null);
            return false;
        }
        return true;
    }

    // ---------------- 加好友 ----------------

    public static void confirmApproveFriend(Context context, Runnable onConfirm) {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, "确认通过对方的好友申请吗？",
                context.getString(R.string.cancel_txt), context.getString(R.string.accept_txt));
        // onConfirm runs only from the accept button, after the dialog is dismissed.
        dialog.setOnBtnClickL(dialog::dismiss, () -> {
            dialog.dismiss();
            onConfirm.run();
        });
        dialog.show();
    }

    /**
     * 按推荐状态设置加好友按钮：已申请、已添加、待同意、可交换名片
     */
    public static void bindFriendButton(CompositeDisposable disposables, Context context, Recommendation recommendation,
                                        Button button, String userId) {
        Recommendation.Status status = recommendation.status;
        // Request and Done both give a disabled grey button. Pending gives a green accept button.
        // Any other status, including null, gives the exchange-card button.
        if (status == Recommendation.Status.Request) {
            showDisabled(context, button, context.getString(R.string.has_sent_invitation));
        } else if (status == Recommendation.Status.Done) {
            showDisabled(context, button, context.getString(R.string.has_added));
        } else if (status == Recommendation.Status.Pending) {
            button.setBackgroundResource(R.drawable.common_green_btn);
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setText(context.getString(R.string.accept_txt));
            button.setEnabled(true);
            button.setOnClickListener(v -> {
                // The button is disabled right away so a second tap cannot send a second approve
                // request while the first is running. It is re-enabled only on error.
                button.setEnabled(false);
                LoadingDialog2 loadingDialog = new LoadingDialog2(context);
                loadingDialog.show();
                // subscribeOn affects the source wherever it is placed, so the request runs on IO
                // and both callbacks run on the main thread.
                disposables.add(RestClient.getInstance().getContactService().approveFriend(userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(result -> {
                            loadingDialog.dismiss();
                            // The shared Recommendation is updated, so a later rebind of the same
                            // object shows the added state.
                            recommendation.status = Recommendation.Status.Done;
                            EventBus.getDefault().post(new NewFriendAddedEvent(false));
                            showDisabled(context, button, context.getString(R.string.has_added));
                            // After approving, the user is taken straight to the new friend's
                            // contact page.
                            ContactDetailActivity.start(context, userId);
                        }, error -> {
                            new ErrorAction(context).accept(error);
                            loadingDialog.dismiss();
                            button.setEnabled(true);
                        }));
            });
        } else {
            button.setBackgroundResource(R.drawable.border_btn);
            button.setText(context.getString(R.string.exchange_card));
            button.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
            button.setEnabled(true);
            // Tapping goes through requestAddFriend's checks before any request is sent.
            button.setOnClickListener(v -> requestAddFriend(disposables, context, recommendation, button, userId));
        }
    }

    private static void showDisabled(Context context, Button button, String text) {
        button.setBackgroundResource(R.drawable.disable_btn_bg);
        button.setTextColor(context.getResources().getColor(R.color.app_desc));
        button.setText(text);
        button.setEnabled(false);
    }

    private static void requestAddFriend(CompositeDisposable disposables, Context context, Recommendation recommendation,
                                         Button button, String userId) {
        // The gates run in order: an unverified user gets the card prompt, and a verified
        // non-financial user gets the non-financial tip. Only then is the message dialog shown.
        if (!isUserVerified(context)) {
            requireCardVerified(context, context.getString(R.string.exchange_card));
            return;
        }
        if (!isFinancialUser(context)) {
            new NonFinancialTipsDialog(context).show();
            return;
        }
        // text is the message typed in the add-friend dialog and is sent with the request.
        AddFriendDialog.createAndShow(context, userId, (text, dlg) -> {
            LoadingDialog2 loadingDialog = new LoadingDialog2(context, "");
            loadingDialog.show();
            disposables.add(RestClient.getInstance().getContactService().addFriend(userId, text)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        // On success the status becomes Request, an event is posted for other
                        // screens, and the button is locked as invitation sent.
                        recommendation.status = Recommendation.Status.Request;
                        EventBus.getDefault().post(new RequestSentEvent(userId));
                        showDisabled(context, button, context.getString(R.string.has_sent_invitation));
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(context, "发送请求成功!");
                    }, new AddFriendErrorAction(context) {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }));
            // The input dialog closes as soon as the request is dispatched, without waiting for
            // the result.
            if (dlg.isShowing()) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 把服务端返回的名片存进本地：联系人表和名片详情表
     */
    public static void saveVCardDetail(GetVCardDetailResponse response, ContactListRepository contactRepository,
                                       VCardExtraInfoRepository vcardRepository) {
        // A null response is a no-op.
        if (response == null) {
            return;
        }
        UserSummary user = response.userSummary;
        // 只更新好友已有的一行，不为别人加行
        if (user != null && contactRepository.selectByPrimaryKey(user.userId) != null) {
            contactRepository.save(new ContactConverter().toContactEntity(user));
        }
        VCardDetail detail = response.cardDetail;
        // The card row is keyed by the user's id, so a card without a user summary is not saved.
        if (detail != null && user != null) {
            VCardDetailSource source = new VCardDetailSource();
            source.setUserId(user.userId);
            source.setOrgName(detail.orgName);
            source.setOrgBranchName(detail.orgBranchName);
            source.setDepartment(detail.department);
            source.setSubDepartment(detail.subDepartment);
            source.setPos(detail.pos);
            source.setMobile(detail.mobile);
            source.setMobile2(detail.mobile2);
            source.setTelephone(detail.telephone);
            source.setAddress(detail.address);
            source.setEmail(detail.email);
            source.setFax(detail.fax);
            source.setQq(detail.qq);
            source.setWebsite(detail.website);
            source.setWechat(detail.wechat);
            source.setText(detail.text);
            vcardRepository.save(source);
        }
    }

    // ---------------- 电话、短信、剪贴板 ----------------

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callPhone(Activity activity, String phone) {
        // Despite the name, this dials and does not call directly.
        dialPhone(activity, phone);
    }

    public static void callPhoneWithConfirm(Activity activity, String phone) {
        // The number itself is the dialog text, with cancel and call buttons.
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activity, phone,
                activity.getString(R.string.cancel_txt), "呼叫");
        dialog.setOnBtnClickL(dialog::dismiss, () -> {
            dialog.dismiss();
            callPhone(activity, phone);
        });
        dialog.show();
    }

    public static void sendSms(Context context, String mobile, String text) {
        // The smsto URI chooses the recipient and the sms_body extra pre-fills the message; the
        // user still sends it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        intent.putExtra("sms_body", text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is "text", and a toast confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast(context, "已复制");
    }

    // ---------------- 图片地址 ----------------

    public static Uri defaultAvatarUri() {
        return Uri.parse(getResourceUri());
    }

    /**
     * 默认头像的资源地址（fresco 的 res:// 形式）
     */
    public static String getResourceUri() {
        return "res://" + App.instance.getPackageName() + "/" + R.drawable.default_avatar;
    }

    public static Uri placeholderImageUri() {
        return Uri.parse("res://" + App.instance.getPackageName() + "/" + R.drawable.logo_default);
    }

    // ---------------- 文字 ----------------

    /**
     * 两段文字以空格相连，空的一段略去
     */
    public static String joinWithSpace(String first, String second) {
        // Example: ("A", "B") gives "A B", ("A", "") gives "A", and two empty parts give "".
        return join(" ", first, second);
    }

    public static String joinOrgAndBranch(String org, String branch) {
        return join(" ", org, branch);
    }

    public static String joinDepartments(String department, String subDepartment) {
        return join(" ", department, subDepartment);
    }

    public static String joinDepartment(String department, String subDepartment, String pos) {
        return join(" ", department, subDepartment, pos);
    }

    /**
     * 机构和分支一行，部门和子部门一行
     */
    public static String formatMultiLine(String org, String branch, String department, String subDepartment) {
        // Example: org "O", branch "B", with both department parts empty, gives "O B" with no
        // trailing newline, because join drops the empty second line.
        return join("\n", joinOrgAndBranch(org, branch), joinDepartments(department, subDepartment));
    }

    /**
     * 昵称（姓名）；两者相同或缺一时只显示有的那个
     */
    public static CharSequence joinNameWithAlias(String nickname, String name) {
        // Cases: empty nickname with name "Li" gives "Li"; empty nickname with a null name gives
        // ""; "Tom" and "Tom" give "Tom"; "Tom" and "Li" give "Tom(Li)".
        if (TextUtils.isEmpty(nickname)) {
            return name == null ? "" : name;
        }
        if (TextUtils.isEmpty(name) || nickname.equals(name)) {
            return nickname;
        }
        return nickname + "(" + name + ")";
    }

    public static String formatWithDot(String key, String name) {
        // A null key or name is joined as the text "null".
        return key + "." + name;
    }

    /**
     * 标签“分组.其他”去掉“.其他”，只留分组
     */
    public static String stripOtherSuffix(String tag) {
        String suffix = ".其他";
        // Example: "Sales.其他" gives "Sales". A null tag or any other suffix is returned unchanged.
        if (tag != null && tag.endsWith(suffix)) {
            return tag.substring(0, tag.length() - suffix.length());
        }
        return tag;
    }

    public static String roundToString(double value, int scale) {
        // Example: (3.14159, 2) gives "3.14". The decimal separator follows the default locale, so
        // some locales give "3,14".
        return String.format(Locale.getDefault(), "%." + scale + "f", value);
    }

    /**
     * 文字放不下时从 maxSp 逐级缩小，最小 minSp
     */
    public static void adjustTextSize(TextView textView, CharSequence text, int maxSp, int minSp) {
        // Available width excludes horizontal padding. Before layout the width is 0, and maxSp is
        // then used without measuring.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float size = maxSp;
        if (width > 0 && text != null) {
            TextPaint paint = new TextPaint(textView.getPaint());
            float scaled = textView.getResources().getDisplayMetrics().scaledDensity;
            // Steps down 1 sp at a time, measuring in pixels via scaledDensity. Example: max 16,
            // min 12, text fits only at 14: it tries 16 and 15, then stops at 14. If it never fits
            // it ends at minSp, and the text may still overflow.
            while (size > minSp) {
                paint.setTextSize(size * scaled);
                if (paint.measureText(text, 0, text.length()) <= width) {
                    break;
                }
                size--;
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setText(text);
    }

    /**
     * 扩大 view 的点击区域（在父 view 上设 TouchDelegate）
     */
    public static void expandTouchArea(View view, int extra) {
        // The touch delegate has to live on the parent, because touches outside the view's own
        // bounds are delivered there first.
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posted so that the hit rect is read after the parent has laid the view out; before that
        // it could be empty.
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            // extra is in pixels and is added on all four sides. A parent holds only one
            // TouchDelegate, so expanding a second child of the same parent replaces the first.
            rect.left -= extra;
            rect.top -= extra;
            rect.right += extra;
            rect.bottom += extra;
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    /**
     * Null and empty parts are skipped, and the separator goes only between kept parts, so there
     * is never a leading, trailing or doubled separator.
     */
    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
