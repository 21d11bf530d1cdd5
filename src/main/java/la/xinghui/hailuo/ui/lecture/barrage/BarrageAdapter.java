/*
 * Shows live-room barrage messages in a recycler list, with every message type drawn from one item
 * layout. Each view holder caps its text width at 400dp or 150dp, depending on the adapter's wide
 * flag. bindItem picks the avatar and the text from the message type, and hides rows whose type it
 * does not handle. Avatars for non-question messages come from an asynchronous user-detail fetch.
 * The boundMsg field lets a late result be dropped when the holder has since been rebound to
 * another message.
 */
package la.xinghui.hailuo.ui.lecture.barrage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;
import la.xinghui.hailuo.ui.view.danmu.adapter.BaseRecyclerAdapter;
import la.xinghui.repository.entity.UserInfo2;

/**
 * 直播间弹幕适配器
 */
public class BarrageAdapter extends BaseRecyclerAdapter<DanmuMessage> {
  /**
   * Fixed at construction and passed to every holder created by this adapter, where it picks the
   * 400dp or 150dp text width.
   */
  private boolean wide;
  public BarrageAdapter(Context context,boolean wide) {
    // The base adapter is given a null data list; this constructor supplies no items.
    super(null, context);
    this.wide = wide;
  }

  @Override
  protected ItemViewHolder<DanmuMessage> createViewHolder(View itemView, int viewType) {
    return new BarrageViewHolder(itemView, wide);
  }

  @Override
  public int getLayoutId(DanmuMessage item) {
    // The layout does not depend on the item, so every message type shares one row layout.
    return R.layout.lecture_barrage_item;
  }

  private static class BarrageViewHolder extends ItemViewHolder<DanmuMessage> {

    private Context context;
    private SimpleDraweeView avatarView;
    private TextView contentView;
    /**
     * The message this holder currently shows. The avatar callback compares it by reference, so a
     * fetch that finishes after the holder was recycled does not overwrite the newer row's avatar.
     */
    private DanmuMessage boundMsg;

    BarrageViewHolder(View itemView, boolean wide) {
      super(itemView);
      context = itemView.getContext();
      avatarView =  itemView.findViewById(R.id.lb_img);

      contentView =  itemView.findViewById(R.id.lb_content);
      if(wide){
        contentView.setMaxWidth(PixelUtils.dp2px(400));
      }else {
        contentView.setMaxWidth(PixelUtils.dp2px(150));
      }
    }

    /**
     * Builds "点赞了 " followed by two spaces, six characters in all. The image span covers [4, 5),
     * which is the first of the two trailing spaces, so the like icon is drawn there.
     */
    private SpannableString buildLikeSpan(){
      String likeName = "点赞了 ";
      String likeSpanText = likeName + "  ";
      SpannableString likeSpan = new SpannableString(likeSpanText);

      Drawable drawable = context.getResources().getDrawable(R.drawable.lecture_like_small_img);
      // An image span sizes itself from the drawable bounds, so the icon is fixed here at 13dp
      // square.
      drawable.setBounds(0, 0, PixelUtils.dp2px(13), PixelUtils.dp2px(13));

      likeSpan.setSpan(new CachedImageSpan(drawable),
              likeName.length(), likeName.length() + 1,
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      return likeSpan;
    }

    private void loadAvatar(DanmuMessage msg,UserInfo2 userInfo) throws Exception {
      // The avatar is shown only when one exists and the fetched user's id equals the message's
      // userId. Otherwise the view keeps whatever it already displays.
      if (userInfo.getAvatar() != null && userInfo.getUserId().equals(msg.userId)) {
        QNImageLoaderFactory.getInstance().createQNImageLoader(context, avatarView)
            .addUserAvatarUrl(userInfo.getAvatar()).display();
      }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindItem(DanmuMessage msg) {
      boundMsg = msg;
      // A recycled holder may have been hidden by the default branch below, so visibility is
      // restored on every bind.
      rootView.setVisibility(View.VISIBLE);
      // type 4: question
      if (msg.type == 4) {
        avatarView.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_live_question));
      } else {
        // The fetch is subscribed on the io scheduler and its result observed on the main thread.
        // The returned subscription is not stored, and the error handler does nothing. This branch
        // does not reset the avatar view before the fetch returns.
        ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(msg.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(userInfo -> {
                  if (msg == boundMsg) {
                    loadAvatar(msg,userInfo);
                  }
                }, throwable -> {
                });
      }

      // Types 3 to 7 get text; any other type hides the whole row.
      switch (msg.type) {
        case 4: // question
          contentView.setText(msg.questionText);
          contentView.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
          break;
        case 3: // like
          contentView.setTextColor(context.getResources().getColor(R.color.white_90alpha));
          contentView.setText(buildLikeSpan());
          break;
        case 5: // reply
          int replyIndex = msg.replyIndex;
          String barrageText = msg.text;
          String replyUserName = msg.replyUserName;

          contentView.setTextColor(context.getResources().getColor(R.color.white_90alpha));
          // A replyIndex of -1 means there is no question number. With replyIndex 2, for example,
          // the prefixes are "回复" and "提问2:", passed with colors [0, common text color] and flags
          // [1, 1]. Without an index, the replied user's name forms the second prefix; if that is
          // empty too, the text is shown unchanged.
          if (replyIndex != -1) {
            String theQuestionText = "提问" + replyIndex + ":";
            contentView.setText(Utils.addPrefixInText(barrageText,
                    new String[]{"回复", theQuestionText}, new int[]{0, context.getResources().getColor(
                            R.color.app_common_txt_color)}, new int[]{1, 1}));
          } else {
             if(!TextUtils.isEmpty(replyUserName)) {
              String theUserText = replyUserName + ":";
              contentView.setText(Utils.addPrefixInText(barrageText,
                      new String[]{"回复", theUserText}, new int[]{0, context.getResources().getColor(
                              R.color.app_common_txt_color)}, new int[]{1, 1}));
            }else {
               contentView.setText(barrageText);
             }
          }
          break;
        case 6: // vote started
          contentView.setTextColor(context.getResources().getColor(R.color.white_90alpha));
          contentView.setText("发起了投票");
          break;
        case 7: // vote answered
          contentView.setTextColor(context.getResources().getColor(R.color.white_90alpha));
          contentView.setText("参与了投票");
          break;
        default:
          // Rows with unknown types are collapsed, not left blank.
          rootView.setVisibility(View.GONE);
          break;
      }
    }
  }
}
