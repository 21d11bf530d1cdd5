/*
 * Binds live-room instant messages to list rows and keeps the backing list in step as messages
 * arrive or are deleted. For each row, convert picks the name, avatar and body by message
 * category: 3 shows a like caption with an inline icon, 4 a numbered question, 5 a comment with an
 * optional reply prefix, and any other category hides the row. Sender avatars load asynchronously,
 * guarded by a view tag so a recycled row does not show another message's avatar. The delete flag
 * set in addMessage and the listener set by setActionListener both feed the operation sheet opened
 * on row click.
 */
package la.xinghui.hailuo.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.LectureDialogHelper;
import la.xinghui.hailuo.ui.lecture.ItemOperCallback;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.entity.UserInfo2;

public class AllLiveInstantMsgItemAdapter extends BaseRecvQuickAdapter<AVIMLiveInstantMessage> {

    /**
     * Supplies whether the live has ended, which is passed to the operation sheet, and whether the
     * viewer is host or speaker, which grants deletion in addMessage.
     */
    private LiveDetailView liveDetail;

    /**
     * Receives view, reply and delete choices from the operation sheet; it stays null until
     * setActionListener is called, and the sheet then receives null.
     */
    private ItemOperCallback<AVIMLiveInstantMessage> actionListener;

    public AllLiveInstantMsgItemAdapter(Context context, List<AVIMLiveInstantMessage> datas, LiveDetailView liveDetail) {
        super(context, datas, R.layout.all_live_instant_msg_item);
        this.liveDetail = liveDetail;
    }


    /**
     * The caption is three characters, a space, then two more spaces, six characters in all. The
     * span over [4,5) replaces the character at index 4 with a 15dp square icon aligned to the
     * text bottom, leaving one trailing space after the icon.
     */
    private SpannableString buildLikeSpan() {
        String zanText = "点赞了 " + "  ";
        SpannableString spanString = new SpannableString(zanText);
        Drawable drawable = context.getResources().getDrawable(R.drawable.lecture_like_small_img);
        drawable.setBounds(0, 0, PixelUtils.dp2px(15), PixelUtils.dp2px(15));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spanString.setSpan(span, 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder helper, AVIMLiveInstantMessage item, int position) {
        EmojiconTextView messageView = (EmojiconTextView) helper.getView(R.id.inst_msg_content);
        TextView nameTv = (TextView) helper.getView(R.id.inst_user_name_tv);
        messageView.setClickable(false);
        SimpleDraweeView avatarView = (SimpleDraweeView) helper.getView(R.id.inst_user_avatar);
        // Tags the avatar with the item it is bound to, so loadAvatar can drop a user fetch that
        // finishes after the row was recycled for another message.
        avatarView.setTag(R.id.inst_user_avatar, item);
        // A recycled row may have been hidden by the default branch below for an unknown category,
        // so visibility is restored before rebinding.
        helper.itemView.setVisibility(View.VISIBLE);
        if (item.getCategory() == 4) {
            avatarView.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_live_question));
            nameTv.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
            AVIMLiveInstantMessage.LiveQuesion liveQuesion = item.getLiveQuestion();
            // An index of 0 is treated as unnumbered. A question with index 2 gets the question
            // caption plus 2; one with index 0 or no question data gets the caption alone.
            if (liveQuesion != null && liveQuesion.index != 0) {
                nameTv.setText("提问" + liveQuesion.index);
            } else {
                nameTv.setText("提问");
            }
        } else {
            nameTv.setTextColor(context.getResources().getColor(R.color.Y2));
            //是讲座评论或点赞
            nameTv.setText(item.getFromUserName());
            // The name is shown at once from the message. The user lookup runs on an IO thread and
            // hands its result to loadAvatar on the main thread; errors leave the avatar
            // unchanged.
            ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(item.getFrom())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(userInfo -> {
                        loadAvatar(item, avatarView, userInfo);
                    }, throwable -> {
                    });
        }

        avatarView.setOnClickListener(v -> {
            onAvatarClick(item, v);
        });

        // Stays null for likes and hidden rows; only questions and comments set it, and this value
        // is what the operation sheet receives.
        String content = null;
        switch (item.getCategory()) {
            case 3:
                //点赞
                avatarView.setClickable(true);
                messageView.setTextColor(context.getResources().getColor(R.color.Y3));
                messageView.setText(buildLikeSpan());
                break;
            case 4:
                //提问
                avatarView.setClickable(false);
                messageView.setTextColor(context.getResources().getColor(R.color.Y3));
                // The body comes from getLectureQuestion; a missing payload or missing content
                // shows only the prefix.
                AVIMLiveInstantMessage.LectureQuesion question = item.getLectureQuestion();
                content = question != null ? question.content : null;
                messageView.setText("问：" + (content != null ? content : ""));
                break;
            case 5:
                //评论
                int questionIndex = item.getCommentReplyQuestionIndex();
                content = item.getCommentContent();
                String userName = item.getCommentReplyUserName();
                avatarView.setClickable(true);
                messageView.setTextColor(context.getResources().getColor(R.color.Y3));
                if (questionIndex != -1) {
                    messageView.setText(Utils.addPrefixInText(content,
                            new String[]{"回复", "提问" + questionIndex + ":"},
                            new int[]{0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[]{1, 1}));
                } else if (!TextUtils.isEmpty(userName)) {
                    messageView.setText(Utils.addPrefixInText(content,
                            new String[]{"回复", userName + ":"},
                            new int[]{0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[]{1, 1}));
                } else {
                    messageView.setText(content);
                }
                break;
            default:
                helper.itemView.setVisibility(View.GONE);
                break;
        }
        messageView.applyWebLinks();
        // The click lambda needs an effectively final copy, because content is reassigned inside
        // the switch.
        String finalContent = content;
        helper.itemView.setOnClickListener(v -> {
            onItemClick(item, finalContent, v);
        });
    }

    private void onItemClick(AVIMLiveInstantMessage item, String content, View v) {
        // Opens the sheet with the live-ended flag, the delete permission set in addMessage, the
        // row text and the current listener.
        LectureDialogHelper.showOperationSheet(context, item, liveDetail.isLiveEnd(), false, item.canDelete(), content, actionListener);
    }

    private void onAvatarClick(AVIMLiveInstantMessage item, View v) {
        UserService.IdsForm form = new UserService.IdsForm();
        form.ids.add(item.getFrom());
        // Requests the sender by id and keeps only the first user of a non-empty response; a null
        // or empty list completes without emitting.
        RestClient.getInstance().getUserService().listUsersById(form)
                .filter(rsp -> rsp.list != null && !rsp.list.isEmpty())
                .map(rsp ->
                        rsp.list.get(0))
                .compose(RxUtils.io_main())
                .subscribe(new Observer<RTCSimplyUserView>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RTCSimplyUserView rtcSimplyUserView) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The avatar is shown only if the view is still bound to this item, the fetched user is this
     * item's sender, and an avatar URL exists.
     */
    private void loadAvatar(AVIMLiveInstantMessage item, SimpleDraweeView avatarView, UserInfo2 userInfo) throws Exception {
        if (userInfo.getAvatar() != null) {
            // The tag test uses reference identity, so even an equal but distinct message instance
            // bound later rejects the result.
            if (avatarView.getTag(R.id.inst_user_avatar) == item && userInfo.getUserId().equals(item.getFrom())) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, avatarView)
                        .addUserAvatarUrl(userInfo.getAvatar()).display();
            }
        }
    }

    public void addMessage(AVIMLiveInstantMessage message) {
        // A message is deletable when the current user sent it or the viewer is host or speaker.
        // The flag is set before insertion because the operation sheet reads it through canDelete.
        message.markCanDelete(HailuoUtils.isCurrentUser(context, message.getFrom()) || liveDetail.isHostOrSpeaker());
        data.add(message);
        notifyItemInserted(data.size() - 1);
    }

    public void removeMessage(String messageId) {
        // Linear scan that removes only the first message with this id and then stops; an unknown
        // id leaves the list and views untouched. messageId must not be null, because equals is
        // called on it.
        for (int i = 0; i < data.size(); i++) {
            AVIMLiveInstantMessage message = data.get(i);
            if (messageId.equals(message.getMessageId())) {
                data.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Call this before any row is clicked; each click passes whatever listener is held at that
     * moment.
     */
    public void setActionListener(ItemOperCallback<AVIMLiveInstantMessage> actionListener) {
        this.actionListener = actionListener;
    }

}
