/*
 * Renders a lecture's live instant-message list, turning each message into an avatar, a name label
 * and a content line whose look depends on the message category. onBindViewHolder picks the label
 * and content for each category. For messages that are not questions, it fetches the sender's
 * details asynchronously. It loads the avatar only if the row still shows the same message, using
 * a view tag as the check. Rows whose category is not 3, 4 or 5 are hidden, not removed. When
 * longPressCopy is true, the content line offers a copy menu for the text kept in copyContent.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.ChatPopMenuManager;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.response.GetMemberByIdsResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.repository.entity.UserInfo2;

public class LectureInstantMsgItemAdapter extends BaseRecycerViewAdapter<AVIMLectureInstantMessage> {
    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.inst_user_avatar)
        SimpleDraweeView instUserAvatar;
        @BindView(R.id.inst_user_name_tv)
        TextView instUserNameTv;
        @BindView(R.id.inst_msg_content)
        EmojiconTextView instMsgContent;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * When true, onBindViewHolder attaches a long-press copy menu to the content line.
     */
    private boolean longPressCopy;


    /**
     * Builds the like text: the title followed by two spaces, with a 15dp icon drawn over the
     * first added space. The title is four characters long, so index is 4 and the span covers only
     * character 4 of the six.
     */
    private SpannableString  buildLikeSpan() {
        String title = "点赞了 ";
        int index = title.length();
        SpannableString contentSpan = new SpannableString(title+ "  ");
        Drawable likeDr = context.getResources().getDrawable(R.drawable.lecture_like_small_img);
        // Bounds must be set before the ImageSpan draws the drawable; a drawable's default bounds
        // are empty.
        likeDr.setBounds(0, 0, PixelUtils.dp2px(15), PixelUtils.dp2px(15));
        contentSpan.setSpan(new ImageSpan(likeDr, ImageSpan.ALIGN_BOTTOM), index,index+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  contentSpan;
    }

    private void loadAvatar(AVIMLectureInstantMessage message, ChildViewHolder holder, UserInfo2 user) throws Exception {
        // Shows the avatar only when the fetched user is this message's sender and has an avatar
        // URL. getId() is dereferenced, so it must not be null.
        if (user.getAvatarUrl() != null && user.getId().equals(message.getFrom())) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, holder.instUserAvatar)
                    .addUserAvatarUrl(user.getAvatarUrl()).display();
        }
    }

    /**
     * Requests the sender's record by id, keeps only responses with a non-empty list, maps each to
     * its first entry and delivers it on the main thread.
     */
    private void loadSenderUser(AVIMLectureInstantMessage message, View sourceView) {
        UserService.IdsForm ids = new UserService.IdsForm();
        ids.ids.add(message.getFrom());
        RestClient.getInstance().getUserService()
                .listUsersById(ids)
                .filter(new Predicate<GetMemberByIdsResponse>() {
                    @Override
                    public boolean test(GetMemberByIdsResponse getMemberByIdsResponse) throws Exception {
                        // A null or empty list ends the stream without emitting, so get(0) in the
                        // map step never sees an empty list.
                        return getMemberByIdsResponse.list != null && !getMemberByIdsResponse.list.isEmpty();
                    }
                })
                .map(new Function<GetMemberByIdsResponse, RTCSimplyUserView>() {
                    @Override
                    public RTCSimplyUserView apply(GetMemberByIdsResponse getMemberByIdsResponse) throws Exception {
                        return getMemberByIdsResponse.list.get(0);
                    }
                })
                .compose(RxUtils.io_main()).subscribe(new Observer<RTCSimplyUserView>() {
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

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AVIMLectureInstantMessage message = data.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // These are reset on every bind because RecyclerView reuses holders, and a previous row
        // may have hidden the item or changed clickability.
        childViewHolder.instMsgContent.setClickable(false);
        childViewHolder.itemView.setVisibility(View.VISIBLE);
        // Tags the avatar with the message it now shows, so the asynchronous user lookup below can
        // tell whether the holder was rebound in the meantime.
        childViewHolder.instUserAvatar.setTag(R.id.inst_user_avatar, message);
        if (message.getCategory() == 4) {
            // 内容是问题
            childViewHolder.instUserAvatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_live_question));
            childViewHolder.instUserNameTv.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
            AVIMLectureInstantMessage.LectureQuesion question =  message.getLectureQuestion();
            // An index of 0 counts as unnumbered. For example, index 3 gives the label with 3
            // appended, while index 0 or a missing question gives the bare label.
            if (question !=null && question.index != 0) {
                childViewHolder.instUserNameTv.setText("提问"+question.index);
            } else {
                childViewHolder.instUserNameTv.setText("提问");
            }
        } else {
            // 不是问题
            childViewHolder.instUserNameTv.setTextColor(context.getResources().getColor(R.color.white_50alpha));
            childViewHolder.instUserNameTv.setText(message.getFromUserName());
            // The lookup runs on the io scheduler and its result is delivered on the main thread.
            // Errors are dropped without any UI change.
            ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(message.getFrom())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(user -> {
                        // Reference comparison: if the holder was rebound to another message while
                        // the lookup ran, the tag differs and the result is discarded.
                        if (childViewHolder.instUserAvatar.getTag(R.id.inst_user_avatar) == message) {
                            loadAvatar(message, childViewHolder, user);
                        }
                    }, throwable -> {
                    });
        }

        childViewHolder.instUserAvatar.setOnClickListener(v -> loadSenderUser(message, v));

        // Stays null for likes and hidden rows, so the long-press handler below returns false for
        // them.
        String copyContent = null;
        switch (message.getCategory()) {
            case 3:
                // A like shows the icon span instead of message text and leaves nothing to copy.
                childViewHolder.instUserAvatar.setClickable(true);
                childViewHolder.instMsgContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                childViewHolder.instMsgContent.setText(buildLikeSpan());
                break;
            case 4:
                childViewHolder.instUserAvatar.setClickable(false);
                childViewHolder.instMsgContent.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
                // Like the name label above, a missing question is allowed here.
                copyContent = message.getLectureQuestion() != null ? message.getLectureQuestion().content : null;
                childViewHolder.instMsgContent.setText("问：" + (copyContent != null ? copyContent : ""));
                break;
            case 5:
                // Any index other than -1 takes the question-reply prefix; for example, index 2
                // puts the label with 2 and a colon after the reply word. Otherwise a non-empty
                // user name is used as the prefix, and if that is empty too, the bare comment is
                // shown.
                int replyQuestionIndex = message.getCommentReplyQuestionIndex();
                copyContent = message.getCommentContent();
                String replyUserName = message.getCommentReplyUserName();
                childViewHolder.instUserAvatar.setClickable(true);
                childViewHolder.instMsgContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                if (replyQuestionIndex != -1) {
                    String replayTo = "提问" + replyQuestionIndex+":";
                    childViewHolder.instMsgContent.setText(Utils.addPrefixInText(copyContent,new String[]{"回复", replayTo}, new int[]{
                            0, context.getResources().getColor(R.color.app_common_txt_color)
                    },new int[]{1,1}));
                } else if (!TextUtils.isEmpty(replyUserName)) {
                    String replyTo = replyUserName+":";
                    childViewHolder.instMsgContent.setText(Utils.addPrefixInText(copyContent,new String[]{"回复", replyTo}, new int[]{
                            0, context.getResources().getColor(R.color.app_common_txt_color)
                    },new int[]{1,1}));
                } else {
                    childViewHolder.instMsgContent.setText(copyContent);
                }
                break;
            default:
                // Unsupported categories keep their place in the list but render as GONE, so the
                // item count stays unchanged.
                childViewHolder.itemView.setVisibility(View.GONE);
        }
        // A final copy is needed because the lambda below can capture only effectively final
        // locals, and copyContent is reassigned in the switch.
        final String finalCopyContent = copyContent;
        if (longPressCopy) {
            // Returning false when there is no copy text leaves the long press unconsumed.
            childViewHolder.instMsgContent.setOnLongClickListener(v -> {
                if (finalCopyContent != null) {
                    ChatPopMenuManager.Builder builder = new ChatPopMenuManager.Builder(childViewHolder.instMsgContent);
                    builder.setCopyTextView(childViewHolder.instMsgContent);
                    builder.setCopyContent(finalCopyContent);
                    builder.build();
                    return true;
                }
                return false;
            });
        }
        // Runs after every setText branch above, so it acts on the row's final content.
        childViewHolder.instMsgContent.applyWebLinks();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_* attributes on the item's root element in
        // XML are not applied.
        View itemView = inflater.inflate(R.layout.lecture_transient_msg_item, null);
        return new ChildViewHolder(itemView);
    }

    protected LectureInstantMsgItemAdapter() {
        // Both base-adapter arguments are null here. The context, data and inflater fields used
        // above belong to the base class.
        super(null, null);
    }
}
