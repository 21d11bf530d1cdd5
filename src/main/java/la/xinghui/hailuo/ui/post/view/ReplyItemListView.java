/*
 * Renders a vertical list of reply rows directly inside a rounded LinearLayout, rebuilding every
 * child from the data list each time setDatas or refreshItems runs, with no view recycling. Each
 * row shows one rich-text line (author name with an optional badge title, an optional reply
 * target, then the reply text), followed by an optional link and image. Taps on the row or the
 * text go to the item click listener. The popup menu on the text offers delete only on the current
 * user's own replies, and choosing delete calls the remove listener with the row's position.
 */
package la.xinghui.hailuo.ui.post.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.YunjiLinkify;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.ui.view.RoundBackgroundSpan;
import la.xinghui.hailuo.util.BindingAdapters;
import la.xinghui.hailuo.util.HailuoUtils;

public class ReplyItemListView extends RoundLinearLayout {
    //列表数据
    private List<ReplyView> datas;
    //item 点击事件
    private OnItemClickListener onItemClickListener;
    //item 长按事件
    private OnItemLongClickListener onItemLongClickListener;
    // item 删除事件
    private OnItemRemoveListener onItemRemoveListener;
    /**
     * Created on first use in createItemView and reused for every later row.
     */
    private LayoutInflater inflater;

    public ReplyItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Builds the row for datas at position; the position is captured in the click and menu
     * lambdas, so rows must be rebuilt when the list changes.
     */
    private View createItemView(final int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        final View child = inflater.inflate(R.layout.aggr_reply_item_view, null, false);
        TextView contentTv = (TextView) child.findViewById(R.id.reply_content_tv);
        TextView linkTv = (TextView) child.findViewById(R.id.reply_link_tv);
        SimpleDraweeView contentImg = (SimpleDraweeView) child.findViewById(R.id.content_img);
        ReplyView replyView = datas.get(position);

        String author = "";
        String title = "";
        String toAuthor = "";
        String toTitle = "";

        // A space is added after the name only when a title follows, so the badge is set apart
        // from the name. A null nickname becomes an empty string.
        if (replyView.author != null) {
            author = replyView.author.nickname;
            author = author == null ? "" : author;
            if (!TextUtils.isEmpty(replyView.author.title)) {
                author += " ";
                title = replyView.author.title;
            }
        }

        if (replyView.replyTo != null) {
            toAuthor = replyView.replyTo.nickname;
            toAuthor = toAuthor == null ? "" : toAuthor;
            if (!TextUtils.isEmpty(replyView.replyTo.title)) {
                toAuthor += " ";
                toTitle = replyView.replyTo.title;
            }
        }

        // Only the names and titles are escaped, so markup characters in a nickname show
        // literally. The reply text is not escaped, so tags inside it are parsed by fromHtml.
        String authorHtml = Html.escapeHtml(author);
        String titleHtml = Html.escapeHtml(title);
        String toAuthorHtml = Html.escapeHtml(toAuthor);
        String toTitleHtml = Html.escapeHtml(toTitle);

        // Without a target the line reads author, title, colon, text. With a target it inserts the
        // 回复 word and the target's name and title before the colon.
        String text = replyView.replyTo == null ? authorHtml + titleHtml + " : " + replyView.content.content.text :
                authorHtml + titleHtml + " 回复 " + toAuthorHtml + toTitleHtml + " : " + replyView.content.content.text;

        // fromHtml treats a raw newline as ordinary whitespace, so newlines become br tags to keep
        // line breaks.
        text = text.replaceAll("\n", "<br>");
        SpannableString spanned = new SpannableString(Html.fromHtml(text));
        // Span offsets are counted on the unescaped strings, which match the displayed text when
        // fromHtml gives back the names unchanged. For example, author Li with title VIP gives
        // author Li plus a space (length 3), so the name colour spans 0 to 3 and the badge spans 3
        // to 6.
        if (!TextUtils.isEmpty(author)) {
            spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#425987")),
                    0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(title)) {
            spanned.setSpan(new RoundBackgroundSpan(Color.parseColor("#0777F7"), Color.WHITE,
                    PixelUtils.dp2px(2), PixelUtils.dp2px(2)),
                    author.length(), author.length() + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The 10 sp size uses POINT_MARK, unlike the EXCLUSIVE background span over the same
            // range.
            spanned.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)),
                    author.length(), author.length() + title.length(), Spannable.SPAN_POINT_MARK);
        }

        if (!TextUtils.isEmpty(toAuthor)) {
            // Continuing the example, Li VIP is 6 characters and the reply word with its two
            // spaces adds 4, so the target's name colour starts at 10.
            int start = (author + title + " 回复 ").length();
            int end = (author + title + " 回复 " + toAuthor).length();

            spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#425987")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(toTitle)) {
            int start = (author + title + " 回复 " + toAuthor).length();
            int end = (author + title + " 回复 " + toAuthor + toTitle).length();

            spanned.setSpan(new RoundBackgroundSpan(Color.parseColor("#0777F7"), Color.WHITE,
                    PixelUtils.dp2px(2), PixelUtils.dp2px(2)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)),
                    start, end, Spannable.SPAN_POINT_MARK);
        }
        Utils.replaceUrlSpan(getContext(), contentTv, spanned, Color.parseColor("#337FCC"));
        contentTv.setText(spanned);
        YunjiLinkify.addLinks(contentTv, Linkify.WEB_URLS);
        final OperatePopMenuManager.Builder menuBuilder = new OperatePopMenuManager
                .Builder(contentTv).setContainerView(child);
        // The delete option and its handler are attached only when the author is the current user;
        // other rows get a menu without it.
        if (replyView.author != null && HailuoUtils.isCurrentUser(getContext(), replyView.author.userId)) {
            menuBuilder.setShowDelOption(true);
            menuBuilder.setOnSelectListener((int optionId) -> onRemoveMenuSelected(child, position, optionId));
        }
        menuBuilder.build();
        Link.setPostLink(linkTv, replyView.content.content.link);
        BindingAdapters.bindSingleImage(contentImg, replyView.content.image);
        // A tap on the row and a tap on the text both report the row view and position to the same
        // listener.
        child.setOnClickListener((View v) -> onItemClickInner(child, position, v));
        contentTv.setOnClickListener((View v) -> onTextClick(child, position, v));
        return child;
    }

    /**
     * Any option other than delete is ignored, as is delete when no remove listener is set.
     */
    private void onRemoveMenuSelected(View child, final int position, int optionId) {
        if (optionId == OperatePopMenuManager.OPTION_DELETE) {
            if (onItemRemoveListener != null) {
                onItemRemoveListener.onItemRemove(child, position);
            }
        }
    }

    private void onItemClickInner(View child, final int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(child, position);
        }
    }


    private void onTextClick(View child, final int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(child, position);
        }
    }

    protected void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
    }

    public List<ReplyView> getDatas() {
        return datas;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * Always clears the old rows first, so an empty or null list leaves the layout empty.
     */
    public void refreshItems() {
        removeAllViews();
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            View itemView = createItemView(i);
            // Guards each inflated row before it is added.
            Objects.requireNonNull(itemView, "listview item layout is null, please check getView()...");
            this.addView(itemView);
        }
    }

    /**
     * A null list is stored as an empty list, so getDatas returns non-null after this call.
     */
    public void setDatas(List<ReplyView> datas) {
        this.datas = (datas == null ? new ArrayList<ReplyView>() : datas);
        refreshItems();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
    }

    public interface OnItemRemoveListener {
        void onItemRemove(View view, int position);
    }
}
