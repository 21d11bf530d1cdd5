/*
 * Binds lecture instant messages into list rows and keeps the list in step with additions and
 * removals. convert picks each row's name, avatar and text from the message category, loads the
 * sender avatar asynchronously, and opens LectureDialogHelper's operation sheet on a row click.
 * addMessage decides whether the message may be deleted before appending it, and the sheet later
 * reads that flag through canDelete. addMessage and removeMessageById both change the shared
 * dataList and notify the adapter of the exact position.
 */
package la.xinghui.hailuo.ui.lecture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.entity.UserDetail;

public class AllLectureInstantMsgItemAdapter extends BaseRecvQuickAdapter<AVIMLectureInstantMessage> {

  /**
   * When true, every message added through addMessage can be deleted, not only the current user's
   * own.
   */
  private boolean canDeleteAny;
  private boolean interactive;
  private ItemOperCallback<AVIMLectureInstantMessage> listener;

  public AllLectureInstantMsgItemAdapter(Context context, List<AVIMLectureInstantMessage> dataList, boolean canDeleteAny, boolean interactive) {
    super(context, dataList, R.layout.all_live_instant_msg_item);
    this.canDeleteAny = canDeleteAny;
    this.interactive = interactive;
  }

  /**
   * The text is three characters followed by three spaces; the span from index 4 to 5 replaces the
   * second space with a 15dp icon aligned to the bottom, leaving one space on each side of it.
   */
  private SpannableString buildLikeText() {
    String likeStr = "点赞了 " + "  ";
    SpannableString spannableString = new SpannableString(likeStr);
    Drawable drawable = context.getResources().getDrawable(R.drawable.lecture_like_small_img);
    drawable.setBounds(0,0, PixelUtils.dp2px(15.0F), PixelUtils.dp2px(15.0F));
    ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
    spannableString.setSpan(imageSpan, 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }
  private void loadAvatar(AVIMLectureInstantMessage item, SimpleDraweeView instUserAvatar, UserDetail userInfo) throws Exception {
    // Skips loading when there is no avatar URL or when the fetched user is not the message
    // sender.
    if (userInfo.getAvatarUrl() == null || !userInfo.getUserId().equals(item.getFrom())) {
      return;
    }
    QNImageLoaderFactory.getInstance().createQNImageLoader(context, instUserAvatar)
            .addUserAvatarUrl(userInfo.getAvatarUrl())
            .display();
  }

  private void onItemClick(AVIMLectureInstantMessage item, boolean isTitle, String content, View view) {
    LectureDialogHelper.showOperationSheet(context, item, interactive, isTitle, item.canDelete(),  content, listener);
  }

  public void addMessage(AVIMLectureInstantMessage msg) {
    boolean canDelete = HailuoUtils.isCurrentUser(context, msg.getFrom()) || canDeleteAny;
    msg.markCanDelete(canDelete);
    dataList.add(msg);
    // The message is appended at the end, so notifyItemInserted gets the last index and only the
    // new row is bound.
    notifyItemInserted(dataList.size() - 1);
  }

  @Override
  @SuppressLint("CheckResult")
  public void convert(BaseViewHolder holder, final AVIMLectureInstantMessage item, int position) {
    EmojiconTextView instMsgTv = holder.getView(R.id.inst_msg_content);
    TextView instUserNaemTv = holder.getView(R.id.inst_user_name_tv);

    // Rows are recycled and the default case hides them, so visibility is restored before every
    // bind.
    holder.itemView.setVisibility(View.VISIBLE);
    instMsgTv.setClickable(false);
    SimpleDraweeView instUserAvatar = holder.getView(R.id.inst_user_avatar);
    // The item is stored as a tag so the asynchronous avatar callback can tell whether this view
    // is still bound to the same message.
    instUserAvatar.setTag(R.id.inst_user_avatar, item);
    boolean isTitle = false;
    String content = null;
    // Category 4 rows show a fixed question icon and a label with the question index appended when
    // the index is nonzero; other categories show the sender name and fetch the sender's avatar.
    if (item.getCategory() == 4) {
      instUserAvatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_live_question));
      instUserNaemTv.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
      AVIMLectureInstantMessage.LectureQuesion lectureTitle = item.getLectureQuestion();
      if (lectureTitle != null && lectureTitle.index != 0) {
        instUserNaemTv.setText("提问" + lectureTitle.index);
      } else {
        instUserNaemTv.setText("提问");
      }
    } else {
      instUserNaemTv.setTextColor(context.getResources().getColor(R.color.Y2));
      instUserNaemTv.setText(item.getFromUserName());

      // The lookup runs on an io thread and delivers on the main thread; by then the view may have
      // been rebound to another message, and the tag check drops such stale results.
      ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(item.getFrom())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(userInfo -> {
                        if (instUserAvatar.getTag(R.id.inst_user_avatar) == item) {
                          loadAvatar(item, instUserAvatar, userInfo);
                        }
                      },
                      throwable -> {
                        // a failed lookup leaves the avatar unchanged
                      })
      ;
    }
    switch (item.getCategory()) {
      case 5: {
        int referenceIndex = item.getCommentReplyQuestionIndex();
        content = item.getCommentContent();
        String commentReplyUser = item.getCommentReplyUserName();
        instUserAvatar.setClickable(true);
        instMsgTv.setTextColor(context.getResources().getColor(R.color.Y3));
        // An index of -1 means no referenced question; a non-empty reply user name is then used as
        // the prefix, and with neither the content is shown as is.
        if (referenceIndex != -1) {
          instMsgTv.setText(Utils.addPrefixInText(content, new String[] {"回复", "提问" + referenceIndex + ":"},
                  new int[] {0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[] {1, 1}));
        } else if (!TextUtils.isEmpty(commentReplyUser)) {
          instMsgTv.setText(Utils.addPrefixInText(content, new String[]{"回复", commentReplyUser + ":"},
                  new int[]{0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[]{1, 1}));
        } else {
          instMsgTv.setText(content);
        }
        break;
      }
      case 7: {
        instMsgTv.setTextColor(context.getResources().getColor(R.color.Y3));
        instMsgTv.setText("参与了投票");
        break;
      }
      case 6: {
        instMsgTv.setTextColor(context.getResources().getColor(R.color.Y3));
        instMsgTv.setText("发起了投票");
        break;
      }
      case 4: {
        instUserAvatar.setClickable(false);
        instMsgTv.setTextColor(context.getResources().getColor(R.color.Y3));
        AVIMLectureInstantMessage.LectureQuesion question = item.getLectureQuestion();
        content = question != null ? question.content : null;
        instMsgTv.setText(content != null ? content : "");
        isTitle = true;
        break;
      }
      case 3: {
        instUserAvatar.setClickable(true);
        instMsgTv.setTextColor(context.getResources().getColor(R.color.Y3));
        instMsgTv.setText(buildLikeText());
        break;
      }
      default: {
        // Categories other than 3 to 7 are hidden rather than removed from dataList, so positions
        // stay unchanged.
        holder.itemView.setVisibility(View.GONE);
        break;
      }
    }
    instMsgTv.applyWebLinks();
    // These are copied into effectively final locals because the click lambda cannot capture the
    // reassigned isTitle and content.
    boolean isTitleFinal = isTitle;
    String finalContent = content;
    // Only categories 4 and 5 pass content, and only category 4 passes isTitle as true; the others
    // pass null and false.
    holder.itemView.setOnClickListener(v -> {
      onItemClick(item, isTitleFinal, finalContent, v);
    });
  }

  /**
   * messageId must not be null, since equals is called on it; only the first matching message is
   * removed, and an unknown id changes nothing.
   */
  public void removeMessageById(String messageId) {
    for (int i = 0; i < dataList.size(); i++) {
      AVIMLectureInstantMessage avimLectureInstantMessage = dataList.get(i);
      if (messageId.equals(avimLectureInstantMessage.getMessageId())) {
        dataList.remove(i);
        notifyItemRemoved(i);
        break;
      }
    }
  }

  /**
   * The listener is passed to the operation sheet on each click, so clicks before this call pass
   * null.
   */
  public void setListener(ItemOperCallback<AVIMLectureInstantMessage> listener) {
    this.listener = listener;
  }
}
