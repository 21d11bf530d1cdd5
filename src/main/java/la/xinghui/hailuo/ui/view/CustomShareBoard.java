/*
 * Bottom share dialog with four social channels, an in-app friend option and a cancel row, all
 * built in code. A channel tap closes the dialog and picks a ShareConfigItem, using the channel's
 * own item or else common. It then sends an image, or text with an optional picture, through the
 * social SDK's ShareAction. SDK callbacks show a toast and are passed on to the
 * ShareBoardListener. The friend option instead opens the friend picker with the common item or,
 * failing that, the WeChat session item.
 */
package la.xinghui.hailuo.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.common.ChooseFriendAndShareActivity;

/**
 * 底部弹出的分享面板：微信好友、朋友圈、QQ、微博四个渠道和应用内好友，渠道选中后按 ShareConfigView 里
 * 对应渠道（没有时用 common）的配置，通过 ShareAction 分享文字、链接或图片。
 * 分享过程的回调转给 ShareBoardListener。
 */
public class CustomShareBoard extends Dialog {

    /**
     * 分享回调。两种写法都支持：onResult/onError 带不带消息都可以覆盖，
     * 带消息的版本默认转到不带消息的版本。
     */
    public interface ShareBoardListener {
        default void onStart(SHARE_MEDIA target) {
        }

        default void onResult(SHARE_MEDIA target) {
        }

        default void onResult(SHARE_MEDIA target, String message) {
            onResult(target);
        }

        default void onError(SHARE_MEDIA target) {
        }

        default void onError(SHARE_MEDIA target, String errorMsg) {
            onError(target);
        }

        default void onCancel(SHARE_MEDIA target) {
        }
    }

    private final Activity activity;
    private final ShareConfigView shareConfig;
    private ShareBoardListener shareBoardListener;

    public CustomShareBoard(Activity activity, ShareConfigView shareConfig) {
        super(activity);
        this.activity = activity;
        this.shareConfig = shareConfig;
        initViews();
    }

    public void setShareBoardListener(ShareBoardListener listener) {
        this.shareBoardListener = listener;
    }

    /**
     * Same as setShareBoardListener; both set one listener field, and the later call wins.
     */
    public void setShareListener(ShareBoardListener listener) {
        this.shareBoardListener = listener;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    private void initViews() {
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout platforms = new LinearLayout(getContext());
        platforms.setOrientation(LinearLayout.HORIZONTAL);
        platforms.setPadding(0, dp(20), 0, dp(20));
        addPlatform(platforms, "微信好友", SHARE_MEDIA.WEIXIN);
        addPlatform(platforms, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
        addPlatform(platforms, "QQ", SHARE_MEDIA.QQ);
        addPlatform(platforms, "微博", SHARE_MEDIA.SINA);
        // 应用内好友：没有渠道，选好友后经 IM 发送
        addPlatform(platforms, "好友", null);
        root.addView(platforms, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setBackgroundColor(Color.parseColor("#F5F5F5"));
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent background, bottom gravity and full width make the dialog a sheet
            // pinned to the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private void addPlatform(LinearLayout parent, String name, SHARE_MEDIA media) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        item.setTextColor(Color.parseColor("#666666"));
        item.setPadding(0, dp(12), 0, dp(12));
        // The dialog is dismissed before sharing so it is not left behind under the share UI or
        // the friend picker; a null media means the in-app friend option.
        item.setOnClickListener(v -> {
            dismiss();
            if (media == null) {
                shareToFriend();
            } else {
                share(media);
            }
        });
        parent.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Falls back to the common item when the channel has no item of its own; a null config gives
     * null. It is only called with a non-null media.
     */
    private ShareConfigView.ShareConfigItem itemFor(SHARE_MEDIA media) {
        if (shareConfig == null) {
            return null;
        }
        ShareConfigView.ShareConfigItem item = null;
        switch (media) {
            case WEIXIN:
                item = shareConfig.wechatSession;
                break;
            case WEIXIN_CIRCLE:
                item = shareConfig.wechatTimeline;
                break;
            case QQ:
                item = shareConfig.qq;
                break;
            case SINA:
                item = shareConfig.weibo;
                break;
            default:
                break;
        }
        return item != null ? item : shareConfig.common;
    }

    /**
     * 选好友分享：图片发图片消息（类型 1），其余发链接消息（类型 0）
     */
    private void shareToFriend() {
        // Uses the common item first and the WeChat session item second; with neither, or with no
        // config, a toast says sharing is unsupported.
        ShareConfigView.ShareConfigItem item = shareConfig == null ? null
                : shareConfig.common != null ? shareConfig.common : shareConfig.wechatSession;
        if (item == null) {
            ToastUtils.showToast(getContext(), "暂不支持分享");
            return;
        }
        ChooseFriendAndShareActivity.startChooseFriend(activity, item.type == ShareConfigView.TYPE_IMAGE ? 1 : 0, item);
    }

    private void share(SHARE_MEDIA media) {
        ShareConfigView.ShareConfigItem item = itemFor(media);
        if (item == null) {
            ToastUtils.showToast(getContext(), "暂不支持分享");
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(media);
        if (item.type == ShareConfigView.TYPE_IMAGE) {
            // A data URL is preferred over the remote image URL; if both are missing, nothing is
            // attached and the share carries no media.
            String image = !TextUtils.isEmpty(item.imageDataUrl) ? item.imageDataUrl : item.imageURL;
            if (image != null) {
                // isLocal treats the image string as a file path, otherwise as a URL; the image is
                // also used as its own thumbnail.
                UMImage umImage = item.isLocal ? new UMImage(activity, new File(image)) : new UMImage(activity, image);
                umImage.setThumb(umImage);
                action.withMedia(umImage);
            }
        } else {
            // Title, share text and, for link items, the action URL are joined with newlines and
            // empty parts are skipped; for example, title "A", empty text and URL "u" give "A\nu".
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(item.title)) {
                text.append(item.title);
            }
            if (!TextUtils.isEmpty(item.shareText)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(item.shareText);
            }
            if (item.type == ShareConfigView.TYPE_LINK && !TextUtils.isEmpty(item.actionURL)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(item.actionURL);
            }
            action.withText(text.toString());
            // For non-image items, a non-empty imageURL is still attached as the preview picture.
            if (!TextUtils.isEmpty(item.imageURL)) {
                action.withMedia(new UMImage(activity, item.imageURL));
            }
        }
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (shareBoardListener != null) {
                    shareBoardListener.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast(activity, "分享成功");
                if (shareBoardListener != null) {
                    // The SDK's success callback has no message, so null is passed to the
                    // listener.
                    shareBoardListener.onResult(platform, null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.showToast(activity, "分享失败");
                if (shareBoardListener != null) {
                    // The error's message is passed to the listener, or null when the SDK gives no
                    // throwable.
                    shareBoardListener.onError(platform, t == null ? null : t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (shareBoardListener != null) {
                    shareBoardListener.onCancel(platform);
                }
            }
        }).share();
    }
}
