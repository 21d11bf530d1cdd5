/*
 * Shows a text answer with emoji and web links in the comment room. Host answers show in full.
 * Other answers are cut to two lines, with a more icon shown when the measured text needs more
 * than two. A tap on the content goes to the adapter's item-click listener. onRecycled sets the
 * line limit, and bindData decides whether the icon shows.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItem;

public class CommentItemTextHolder extends BaseAnswerItemHolder {
    protected EmojiconTextView textView;
    private ImageView moreView;

    public CommentItemTextHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public void initView() {
        super.initView();
        // View.inflate with a root attaches the layout and returns that root, so the click
        // listener sits on the whole contentLayout.
        View contentView = View.inflate(getContext(), R.layout.comment_answers_item_text, contentLayout);
        textView = (EmojiconTextView) itemView.findViewById(R.id.comment_answers_item_txt_msg);
        moreView = (ImageView) itemView.findViewById(R.id.tv_more_view);
        contentView.setOnClickListener(this::onMoreClicked);
    }

    @Override
    public void onRecycled() {
        if (isHostAnswer) {
            moreView.setVisibility(View.GONE);
            textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void bindData(List<QaAnswerItem> data, int position) {
        super.bindData(data, position);
        String msg = answerItem.record.getMsgText();
        // Host answers skip measuring, because onRecycled already hid the icon and removed the
        // line limit.
        if (!isHostAnswer) {
            int lineNum = getLineCount(msg);
            if (lineNum > 2) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }
        textView.setText(answerItem.record.getMsgText());
        textView.applyWebLinks();
    }

    private int getLineCount(String content) {
        // The width the text can use is the screen width minus the fixed paddings, avatar space
        // and margins around the bubble. Dividing the text's height by the height of a short
        // sample line gives the line count, rounded up. For example, 95px over 40px gives 3.
        int contentLength = ScreenUtils.getScreenWidth(getContext()) - PixelUtils.dp2px(7) - PixelUtils.dp2px(45) - getContext().getResources().getDimensionPixelSize(R.dimen.commom_margin_extra) * 3 - PixelUtils.dp2px(15) * 2;
        int contentHeight = Utils.getTextHeight(textView, content, contentLength, 0);
        int standardHeight = Utils.getTextHeight(textView, "测试", contentLength, 0);
        return (int) Math.ceil(contentHeight * 1f / standardHeight);
    }

    private void onMoreClicked(View view) {
        // Does nothing when the adapter or its listener is missing.
        if (answersAdapter != null && answersAdapter.getOnItemClickListener() != null) {
            answersAdapter.getOnItemClickListener().onItemClick();
        }
    }
}
