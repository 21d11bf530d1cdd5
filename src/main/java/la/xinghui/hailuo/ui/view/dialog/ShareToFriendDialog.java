/*
 * Confirms a share to one chat contact. The dialog shows the contact's avatar and name, a preview
 * of the shared item and an optional message box capped at 200 characters. The caller picks the
 * share kind as an int: 0 and 2 show a "[链接]" title line, and 1 shows an image preview. On send
 * the dialog closes, and buildMessages turns the share config plus any typed text into LeanCloud
 * IM messages. These messages go to the SendCallback with the target's user id, and the dialog
 * never sends them itself.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.repository.store.UserInfoRepository;

public class ShareToFriendDialog extends BaseDialog<ShareToFriendDialog> {

    SimpleDraweeView avatarView;
    TextView nameTv;
    TextView descTv;
    SimpleDraweeView previewView;
    EditText contentEdit;
    TextView cancelBtn;
    TextView sendBtn;

    private Context context;
    private SendCallback listener;
    //分享的类型
    private int shareType;
    /**
     * Supplies the title, share text, image URL, action URL and image data URL, read both when the
     * dialog is shown and when send is clicked.
     */
    private ShareConfigView.ShareConfigItem shareConfig;
    private UserSummary targetUser;

    public ShareToFriendDialog(Context context, UserSummary targetUser, int type, ShareConfigView.ShareConfigItem shareConfig) {
        super(context);
        this.context = context;
        this.shareType = type;
        this.shareConfig = shareConfig;
        this.targetUser = targetUser;
    }

    /**
     * Each outgoing message carries the sender's username, looked up in the local user repository
     * by the chat manager's current self id.
     */
    private Map<String, Object> buildAttrs() {
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("username", new UserInfoRepository().selectByPrimaryKey(ChatManager.getInstance().getSelfId()).getUsername());
        return attrs;
    }

    /**
     * 根据分享信息构建需要发送的消息
     */
    private List<AVIMTypedMessage> buildMessages() {
        // The share message, when there is one, comes first and the typed text second. Type 2, or
        // any other value, adds no share message, so with an empty text box the list is empty.
        List<AVIMTypedMessage> messages = new ArrayList<>();
        switch (shareType) {
            case 0: {
                // Type 0 becomes a rich-text message whose "article" attribute holds title, desc,
                // picUrl and url, merged with the username attribute.
                AVIMTextMessage message = new AVIMSimpleRichTextMessage();
                Map<String, Object> attrs = new HashMap<>();
                JSONObject articleItem = new JSONObject();
                articleItem.put("title", shareConfig.title);
                articleItem.put("desc", this.shareConfig.shareText);
                articleItem.put("picUrl", this.shareConfig.imageURL);
                articleItem.put("url", this.shareConfig.actionURL);
                attrs.put("article", articleItem);
                attrs.putAll(buildAttrs());
                message.setAttrs(attrs);
                messages.add(message);
                break;
            }
            //图片分享
            case 1:
                // Type 1 wraps shareConfig.imageDataUrl in an AVFile named by the current time in
                // milliseconds, then sends it as an image message.
                AVFile file = new AVFile(String.valueOf(System.currentTimeMillis()), shareConfig.imageDataUrl, null);
                AVIMFileMessage imageMessage = new AVIMImageMessage(file);
                imageMessage.setAttrs(buildAttrs());
                messages.add(imageMessage);
                break;
        }
        // Only a zero-length string is skipped; text made only of spaces is still sent, because
        // TextUtils.isEmpty checks length alone.
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            AVIMTextMessage textMessage = new AVIMTextMessage();
            textMessage.setText(contentEdit.getText().toString());
            textMessage.setAttrs(buildAttrs());
            messages.add(textMessage);
        }
        return messages;
    }

    private void loadPreviewImage(String imageUrl) {
        // Preview bounding box: landscape images are fitted to 180dp wide and portrait or square
        // ones to 140dp tall.
        final int maxWidth = PixelUtils.dp2px(180);
        final int maxHeight = PixelUtils.dp2px(140);
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        request.setAutoRotateEnabled(false);
        request.setLocalThumbnailPreviewsEnabled(false);
        request.setProgressiveRenderingEnabled(true);

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // setOldController lets Fresco reuse the preview view's current controller instead of
        // always creating a new one.
        controllerBuilder.setImageRequest(request.build()).setOldController(previewView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // Runs once the final image is decoded. A zero height is skipped to avoid dividing
                // by zero, and the layout is then left unchanged.
                if (imageInfo.getHeight() > 0) {
                    final float ratio = imageInfo.getWidth() / (imageInfo.getHeight() * 1f);
                    ViewGroup.LayoutParams lp = previewView.getLayoutParams();
                    // Example: a 400x200 image gives a ratio of 2.0, so the width is maxWidth and
                    // the height is maxWidth/2. A 300x600 image gives 0.5, so the height is
                    // maxHeight and the width is maxHeight/2. A ratio of exactly 1 takes the else
                    // branch.
                    if (ratio > 1) {
                        lp.width = maxWidth;
                        lp.height = (int) (lp.width / ratio);
                    } else {
                        lp.height = maxHeight;
                        lp.width = (int) (lp.height * ratio);
                    }
                    previewView.setAspectRatio(ratio);
                }
            }
        });
        previewView.setController(controllerBuilder.build());
    }

    private void onSendClick(View view) {
        // The dialog closes first, and buildMessages still reads contentEdit afterwards. With no
        // listener set, the click only closes the dialog and builds nothing.
        dismiss();
        if (listener != null) {
            // The user id comes from targetUser at click time, so a call to setTargetUser after
            // showing changes the recipient but not the avatar and name on screen.
            listener.onSend(targetUser.userId, buildMessages());
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void initViews(View view) {
        avatarView = (SimpleDraweeView) ViewUtils.findView(view, R.id.to_user_avatar);
        nameTv = (TextView) ViewUtils.findView(view, R.id.to_user_name);
        descTv = (TextView) ViewUtils.findView(view, R.id.desc_tv);
        previewView = (SimpleDraweeView) ViewUtils.findView(view, R.id.send_img_preview);
        contentEdit = (EditText) ViewUtils.findView(view, R.id.edit_content);
        cancelBtn = (TextView) ViewUtils.findView(view, R.id.cancel_btn);
        sendBtn = (TextView) ViewUtils.findView(view, R.id.send_btn);
    }

    public void setListener(SendCallback listener) {
        this.listener = listener;
    }

    public void setTargetUser(UserSummary targetUser) {
        this.targetUser = targetUser;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        View view = View.inflate(mContext, R.layout.share_to_friend_dialog, null);
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Caps the message box at 200 characters through LimitCountTextWatcher.
        contentEdit.addTextChangedListener(new LimitCountTextWatcher(context, contentEdit, 200));
        avatarView.setImageURI(targetUser.avatar.fileUrl);
        nameTv.setText(targetUser.name);
        switch (shareType) {
            case 0:
            // Type 2 uses the same link-style preview as type 0, even though buildMessages creates
            // no share message for it.
            case 2:
                previewView.setVisibility(View.GONE);
                descTv.setVisibility(View.VISIBLE);
                descTv.setText("[链接]" + shareConfig.title);
                break;
            case 1:
                previewView.setVisibility(View.VISIBLE);
                loadPreviewImage(shareConfig.imageDataUrl);
                descTv.setVisibility(View.GONE);
                break;
        }
        sendBtn.setOnClickListener(v -> onSendClick(v));
        cancelBtn.setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * Receives the recipient id and the ordered message list built by buildMessages; delivering
     * the messages is up to the implementer.
     */
    public interface SendCallback {
        void onSend(String toUserId, List<AVIMTypedMessage> messages);
    }
}
