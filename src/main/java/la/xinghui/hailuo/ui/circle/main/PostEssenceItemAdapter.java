/*
 * Adapter for a circle's essence posts that mixes two row types by item type: Post items use
 * circle_essence_post_item and every other type uses circle_essence_question_item, whose question
 * text gets an icon prefix. onCreateViewHolder adds the nine-grid decoration to each new holder's
 * image list, and convert binds the item and forwards inner clicks to the row. onItemClick answers
 * any row click with a fixed toast message rather than opening the post.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.databinding.circle.CirclePostEssencePostBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostEssenceQuestionBinding;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView;
import la.xinghui.hailuo.ui.main.NineGridItemDecoration;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.util.BindingAdapters;

public class PostEssenceItemAdapter extends MultiBindAdapter<CirclePostEssenceView> {
    protected PostEssenceItemAdapter(List<CirclePostEssenceView> datas) {
        super(datas);
    }

    // prefixes the question text with the question icon
    private void setQuestionText(TextView textView, String text){
        // Newlines become <br> before HTML parsing, which would otherwise fold them into spaces;
        // for example "a\nb" keeps its line break.
        Spanned spaned = Html.fromHtml(text.replaceAll("\n", "<br>"));
        CharSequence subject = BindingAdapters.appendLinkIcon(spaned);
        // The leading space is a placeholder that the image span below replaces with the 18dp
        // question icon, covering index 0 to 1.
        SpannableStringBuilder ssb = new SpannableStringBuilder(" ").append(subject);
        Drawable d = getContext().getResources().getDrawable(R.drawable.icon_circle_q);
        d.setBounds(0, 0, PixelUtils.dp2px(18), PixelUtils.dp2px(18));
        CachedImageSpan span = new CachedImageSpan(d);
        ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // URL spans are restyled in the Y7 colour before the text is set on the view.
        Utils.replaceUrlSpan(textView.getContext(), textView, ssb, textView.getContext().getResources().getColor(R.color.Y7));
        textView.setText(ssb);
    }

    @Override
    public void convert(CirclePostEssenceView item, int position, ViewDataBinding binding, int viewType) {
        if (item.type == CircleEnums.PostType.Post) {
            CirclePostEssencePostBinding itenBinding = (CirclePostEssencePostBinding) getItemBinding(binding);
            itenBinding.setItem(item);
            // Clicks on the inner content are forwarded to the row root so they reach the same row
            // click handling as the rest of the item.
            itenBinding.contentView.setOnClickListener(view -> binding.getRoot().performClick());
        } else {
            CirclePostEssenceQuestionBinding itemBinding = (CirclePostEssenceQuestionBinding) getItemBinding(binding);
            itemBinding.setItem(item);
            itemBinding.questionTextView.setOnClickListener(view -> binding.getRoot().performClick());
            itemBinding.contentView.setOnClickListener(view -> binding.getRoot().performClick());
            setQuestionText(itemBinding.questionTextView, item.question.question);
        }
    }

    @Override
    public int getItemLayoutId(CirclePostEssenceView item, int position) {
        // Any type other than Post gets the question layout; convert and onCreateViewHolder branch
        // the same way, so their binding casts match the inflated layout.
        if (item.type == CircleEnums.PostType.Post) {
            return R.layout.circle_essence_post_item;
        } else {
            return R.layout.circle_essence_question_item;
        }
    }

    @Override
    public void onItemClick(View view, CirclePostEssenceView item, int itemPosition, int viewTpe) {
        // Every item click, whatever the row type, only shows this fixed message.
        ToastUtils.showToast(getContext(),"\u4ed8\u8d39\u540e\u67e5\u770b");
    }

    @Override
    public BaseBindViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseBindViewHolder<ViewDataBinding> viewHolder = super.onCreateViewHolder(parent, viewType);
        // The view type is compared with the layout id, so each holder belongs to one layout. The
        // decoration is added here once per holder, because adding it in convert would stack
        // another decoration on every rebind.
        if (viewType == R.layout.circle_essence_post_item) {
            CirclePostEssencePostBinding itemBinding = (CirclePostEssencePostBinding) getItemBinding(viewHolder.getBinding());
            itemBinding.imageRecyclerView.addItemDecoration(new NineGridItemDecoration());
        } else {
            CirclePostEssenceQuestionBinding itemBinding = (CirclePostEssenceQuestionBinding) getItemBinding(viewHolder.getBinding());
            itemBinding.imageRecyclerView.addItemDecoration(new NineGridItemDecoration());
        }
        return viewHolder;
    }
}
