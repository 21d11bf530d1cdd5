/*
 * Static helpers for a live RTC room screen that build confirmation dialogs and action sheets,
 * swap the lecture and user video views with animations, open PDF files and send transient control
 * or connection messages. Swapping relies on the playbackMode flag of the lecture view, which
 * records that the user video child currently sits in the lecture container; getActiveContainer
 * and restoreSwappedLayout read the same flag. The action sheet builds its items from the user's
 * connectStatus and reports the chosen label to a listener. The caller can then pass that label to
 * sendRtcInstantMessage.
 */
package la.xinghui.hailuo.ui.alive.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.avoscloud.leanchatlib.widget.dialog.TipsWithDescDialog;
import com.yj.gs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.ui.alive.view.RtcLecturePptsView;
import la.xinghui.hailuo.ui.alive.view.RtcRoomBtnsView;
import la.xinghui.hailuo.ui.alive.view.RtcUserVideoView;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog.ActionItem;

public class RtcUiHelper {

    /**
     * Receives the chosen action from showUserActionSheet as the literal item label, such as "挂断"
     * or "设置为主讲人", so implementations compare against those exact strings.
     */
    public interface RtcUserActionListener {
        void onAction(RTCUserView user, String action);
    }

    /**
     * Builds but does not show the dialog; the caller attaches button handlers and calls show.
     * Touching outside does not dismiss it.
     */
    public static TipsDialog createTipsDialog(Context context, String content, String confirmText) {
        TipsDialog tipsDialog = new TipsDialog(context);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.title("提示").content(content)
                .btnText("取消", confirmText).btnTextSize(14f, 14f)
                .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#F8A700"));
        return tipsDialog;
    }

    /**
     * Unlike the other builders, this one shows the dialog before returning it. The return type
     * TipsDialog means the caller only gets the base dialog's methods.
     */
    public static TipsDialog showMuteAllDialog(Context context) {
        TipsWithDescDialog dialog = new TipsWithDescDialog(context);
        dialog.title("全部挂断")
                .content("确定要挂断所有人？")
                .contentTextSize(15.0f)
                .btnText("取消", "确定")
                .btnTextSize(14.0f, 14.0f)
                .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#333333"));
        // The description is set to an empty string, so the description area carries no text while
        // keeping its gravity, color and size settings.
        dialog.desc("");
        dialog.descGravity(Gravity.CENTER);
        dialog.descTextColor(context.getResources().getColor(R.color.Y2));
        dialog.descTextSize(13.0f);
        dialog.show();
        return dialog;
    }

    /**
     * Built but not shown, and outside touches do not dismiss it, so the user must pick either
     * button.
     */
    public static TipsDialog showPushFailedDialog(Context context) {
        TipsDialog tipsDialog = new TipsDialog(context);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.title("推流失败")
                .content("推流失败，直播已暂停。")
                .btnText("取消", "重新连接")
                .btnTextSize(14f, 14f)
                .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#F8A700"));
        return tipsDialog;
    }

    /**
     * Builds the last action sheet item, whose text is always "设置为主讲人" or "取消主讲人". Its desc and
     * disabled flag depend on connectStatus, isSpeaker, isHost, isLiveStarted and from.
     */
    public static ActionItem buildHostActionItem(int from, RTCUserView user, boolean isLiveStarted) {
        ActionItem item = new ActionItem();
        // With connectStatus 3 the item is enabled except for a host who is already speaker, or
        // for any non-speaker before the live starts.
        if (user.connectStatus == 3) {
            if (user.isSpeaker) {
                if (user.isHost()) {
                    item.text = "设置为主讲人";
                    item.desc = "您当前已经是主讲人";
                    item.disabled = true;
                } else {
                    item.text = "取消主讲人";
                    item.desc = "取消后，您将自动成为主讲人";
                }
            } else {
                if (isLiveStarted) {
                    item.text = "设置为主讲人";
                    // The from value only changes the description text; 3 selects the longer
                    // description.
                    if (from == 3) {
                        item.desc = "设置后，视频画面将切换到该用户，其课件演示将同步显示给观众。";
                    } else {
                        item.desc = "设置后，其课件演示将同步显示给观众。";
                    }
                } else {
                    item.text = "设置为主讲人";
                    item.desc = "直播开始后，方可切换主讲人";
                    item.disabled = true;
                }
            }
        } else {
            // For any other status, only an existing speaker gets an enabled item (cancel
            // speaker). A non-speaker always gets a disabled item whose description depends on
            // isLiveStarted.
            if (user.isSpeaker) {
                item.text = "取消主讲人";
                item.desc = "取消后，您将自动成为主讲人";
            } else {
                item.text = "设置为主讲人";
                if (isLiveStarted) {
                    item.desc = "连麦成功后，方可设置为主讲人";
                } else {
                    item.desc = "直播开始后，方可切换主讲人";
                }
                item.disabled = true;
            }
        }
        return item;
    }

    /**
     * While playbackMode is true the user video has been moved into the lecture view's container,
     * so that container is the one currently holding it.
     */
    public static ViewGroup getActiveContainer(RtcLecturePptsView pptsView, RtcUserVideoView userVideoView) {
        if (pptsView.playbackMode) {
            return pptsView.videoContainer;
        }
        return userVideoView.videoContainer;
    }

    public static void openPdfFile(Context context, File file) {
        // Clears any default app the user chose for this package's intents, so the system can
        // offer the viewer chooser again.
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uriForFile;
        // From API 24 a content URI from FileProvider is used. The authority packageName +
        // ".fileProvider" must match a provider declared under that name, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= 24) {
            uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            // setFlags replaces all earlier flags, so it must come before addFlags adds the second
            // bit.
            target.setFlags(1073741824);
            target.addFlags(1);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        target.setDataAndType(uriForFile, "application/pdf");
        // Checking for a handling activity first avoids ActivityNotFoundException; without one the
        // user gets a toast instead.
        if (target.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(target);
        } else {
            ToastUtils.showToast(context, "没有支持查看pdf的应用");
        }
    }

    /**
     * Toggles which container holds the first child view. Each branch detaches the child from its
     * current parent before adding it to the other, because addView fails on a view that still has
     * a parent.
     */
    public static void swapPptAndVideo(RtcLecturePptsView lecturePptsView, RtcUserVideoView userVideoView, RtcRoomBtnsView btnsView) {
        ViewGroup pptContainer = lecturePptsView.videoContainer;
        ViewGroup userVideoContainer = userVideoView.videoContainer;

        // In this branch playbackMode is cleared only when the 300 ms animation ends. A call made
        // during the animation still sees true and starts the same branch again.
        if (lecturePptsView.playbackMode) {
            View ppt;
            if (lecturePptsView.host) {
                btnsView.hideReturnPpt();
            }
            if (lecturePptsView.speaker) {
                btnsView.hideSwitchCamera();
            }

            ppt = pptContainer.getChildAt(0);
            // Shrink factor toward the small container, e.g. a 270 px user container and a 1080 px
            // lecture view give 270/1080 = 0.25.
            float scaleRatio = (1.0f * userVideoContainer.getWidth()) / lecturePptsView.getWidth();
            ppt.setScaleX(1.0f);
            ppt.setScaleY(1.0f);
            // Pivot near the bottom-left corner, 6.5 dp in from each edge, so the view shrinks
            // toward that corner.
            ppt.setPivotX(PixelUtils.dp2px(6.5f));
            ppt.setPivotY(ppt.getHeight() - PixelUtils.dp2px(6.5f));
            ppt.animate()
                    .scaleX(scaleRatio)
                    .scaleY(scaleRatio)
                    .setDuration(300L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            lecturePptsView.playbackMode = false;
                            // Both containers are emptied before the move; the view is then
                            // re-added at scale 1 so its final size comes from the new container's
                            // layout.
                            pptContainer.removeAllViews();
                            userVideoContainer.removeAllViews();
                            userVideoContainer.addView(ppt);
                            ppt.setScaleX(1.0f);
                            ppt.setScaleY(1.0f);
                            if (lecturePptsView.host && btnsView.isFloatPptHidden()) {
                                btnsView.startFloatPptAnimation();
                            }
                        }
                    })
                    .start();
        } else {
            // Set before the animation starts, so getActiveContainer returns the lecture container
            // at once.
            lecturePptsView.playbackMode = true;
            View videoView = userVideoContainer.getChildAt(0);
            int initWidth = videoView.getWidth();
            userVideoContainer.removeAllViews();
            pptContainer.removeAllViews();
            pptContainer.addView(videoView);
            // The moved view starts just below the lecture view (its height plus 5 dp) and 5 dp to
            // the right, then slides to its natural position.
            int fromY = lecturePptsView.getHeight() + PixelUtils.dp2px(5.0f);
            int fromX = PixelUtils.dp2px(5.0f);
            // Starting scale equals the view's old width over the lecture view width. For example,
            // a 270 px view in a 1080 px lecture view starts at 0.25 and grows to 1.
            float scaleRatio = (1.0f * initWidth) / lecturePptsView.getWidth();
            videoView.setTranslationY(fromY);
            videoView.setTranslationX(fromX);
            videoView.setScaleX(scaleRatio);
            videoView.setScaleY(scaleRatio);
            // The pivot is a fixed 95 px in each axis, not a dp value, unlike the offsets above.
            videoView.setPivotX(95.0f);
            videoView.setPivotY(95.0f);
            videoView.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationX(0)
                    .translationY(0)
                    .setDuration(300L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (lecturePptsView.speaker) {
                                btnsView.showSwitchCamera();
                            }
                            if (lecturePptsView.host) {
                                btnsView.showReturnPpt();
                                btnsView.showFloatPpt();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Only swaps back when the user video is in the lecture container; otherwise it does nothing.
     */
    public static void restoreSwappedLayout(RtcLecturePptsView lecturePptsView, RtcUserVideoView userVideoView, RtcRoomBtnsView btnsView) {
        if (lecturePptsView.playbackMode) {
            swapPptAndVideo(lecturePptsView, userVideoView, btnsView);
        }
    }

    /**
     * If the agent is null the error is logged and the callback is never invoked, so callers must
     * not wait on it.
     */
    @SuppressLint("CheckResult")
    public static void sendControlMessage(MessageAgent messageAgent, AVIMControlMessage message, SendCallback callback) {
        if (messageAgent == null) {
            LogUtils.e("messageAgent == null in sendAVIMControlMsg ");
            return;
        }
        // The message is sent as transient. The callback gets null on success, or the failure
        // wrapped in an AVException; onStart is ignored.
        messageAgent.sendTransientMessage(message, new MessageAgent.SendCallback() {
            public void onStart(AVIMTypedMessage msg) {
            }

            public void onSuccess(AVIMTypedMessage msg) {
                if (callback != null) {
                    callback.done(null);
                }
            }

            public void onError(AVIMTypedMessage msg, Exception exception) {
                if (callback != null) {
                    callback.done(new AVException(exception));
                }
            }
        });
    }

    /**
     * Maps the action label to a connect type: "取消连麦" to CANCEL_RTC_LINE, "挂断" to REJECT_RTC_LINE,
     * "重新连麦" to INVITE_RTC_LINE. Any other label leaves instantMessage null.
     */
    @SuppressLint("CheckResult")
    public static void sendRtcInstantMessage(Context context, String conversationId, MessageAgent messageAgent, RTCSimplyUserView user, String actionText, SendCallback callback) {
        AVIMRtcInstantMessage instantMessage = null;
        // The target user is copied into a TUser, with nickname stored as name, so the message
        // carries id, avatar and name.
        if ("取消连麦".equals(actionText) || "挂断".equals(actionText)) {
            TUser tUser = new TUser();
            tUser.userId = user.userId;
            tUser.avatar = user.avatar;
            tUser.name = user.nickname;
            instantMessage = AVIMRtcInstantMessage.createRtcInstantMessage(
                    conversationId,
                    "取消连麦".equals(actionText) ? AVIMRtcInstantMessage.ConnectType.CANCEL_RTC_LINE.value() : AVIMRtcInstantMessage.ConnectType.REJECT_RTC_LINE.value(),
                    true,
                    tUser);
        } else if ("重新连麦".equals(actionText)) {
            TUser tUser = new TUser();
            tUser.userId = user.userId;
            tUser.avatar = user.avatar;
            tUser.name = user.nickname;
            instantMessage = AVIMRtcInstantMessage.createRtcInstantMessage(conversationId,
                    AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value(),
                    true,
                    tUser);
        }
        // With a null agent only a log line is written and the callback is not called.
        if (messageAgent == null) {
            LogUtils.e("messageAgent == null");
        } else {
            messageAgent.sendTransientMessage(instantMessage, new MessageAgent.SendCallback() {
                public void onStart(AVIMTypedMessage msg) {
                }

                public void onSuccess(AVIMTypedMessage msg) {
                    if (callback != null) {
                        callback.done(null);
                    }
                }

                public void onError(AVIMTypedMessage msg, Exception exception) {
                    if (callback != null) {
                        callback.done(new AVException(exception));
                    }
                }
            });
        }
    }

    /**
     * Items are added in a fixed order: status-specific entries first, then the speaker item last.
     * The click handler relies on that order when it maps positions back to actions.
     */
    public static void showUserActionSheet(Context context, int from, RTCUserView user, boolean isLiveStarted, RtcUserActionListener listener) {
        List<ActionItem> actions = new ArrayList<>();
        // Status 1 adds one entry, status 2 adds two, and status 3 adds one only for a non-host;
        // any other status leaves just the speaker item.
        if (user.connectStatus == 1) {
            actions.add(new ActionItem("取消连麦"));
        } else if (user.connectStatus == 2) {
            actions.add(new ActionItem("移除"));
            actions.add(new ActionItem("重新连麦"));
        } else if (user.connectStatus == 3 && !user.isHost()) {
            actions.add(new ActionItem("挂断"));
        }
        // The speaker item's position varies with the entries before it: 1 for status 1, 2 for
        // status 2, 1 for a non-host at status 3, and 0 otherwise.
        actions.add(buildHostActionItem(from, user, isLiveStarted));

        BookrActionSheetDialog actionSheetDialog = new BookrActionSheetDialog(context);
        actionSheetDialog.setItems(actions);
        // Status-specific actions are chosen by position, and the speaker action by the clicked
        // item's text, so a click on the speaker item never matches a status position.
        actionSheetDialog.setOnItemClickListener((item, position) -> {
            if (user.connectStatus == 1) {
                if (position == 0 && listener != null) {
                    listener.onAction(user, "取消连麦");
                }
            } else if (user.connectStatus == 2) {
                if (position == 0) {
                    if (listener != null) {
                        listener.onAction(user, "移除");
                    }
                } else if (position == 1) {
                    if (listener != null) {
                        listener.onAction(user, "重新连麦");
                    }
                }
            } else if (user.connectStatus == 3) {
                // For a host at status 3 no "挂断" entry exists, so position 0 is the speaker item;
                // the isHost check keeps it from also firing "挂断".
                if (position == 0 && listener != null && !user.isHost()) {
                    listener.onAction(user, "挂断");
                }
            }

            // Compared by text rather than position, since the speaker item's index changes with
            // connectStatus.
            if (item.text.equals("设置为主讲人")) {
                if (listener != null) {
                    listener.onAction(user, "设置为主讲人");
                }
            } else if (item.text.equals("取消主讲人")) {
                if (listener != null) {
                    listener.onAction(user, "取消主讲人");
                }
            }
            actionSheetDialog.dismiss();
        });
        actionSheetDialog.show();
    }

    /**
     * Runs a 500 ms pop-in on both scale axes, while alpha fades linearly from 0 to 1.
     */
    public static void playScaleBounceAnimation(View view) {
        // Scale keyframes go from 0.6 at the start, to 1.8 at 80% of the time, then settle at 1.0
        // at the end, which gives the overshoot.
        Keyframe keyframe1 = Keyframe.ofFloat(0.0f, 0.6f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.8f, 1.8f);
        Keyframe keyframe3 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, keyframe1, keyframe2, keyframe3);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, keyframe1, keyframe2, keyframe3);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderScaleX, holderScaleY, holderAlpha);
        animator.setDuration(500);
        animator.start();
    }
}
