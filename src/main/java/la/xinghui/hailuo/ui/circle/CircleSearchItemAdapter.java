/*
 * Shows circle search results as rows of a question and an answer. Each text is rendered from HTML
 * with newlines turned into line breaks, has its URL spans recoloured and a link icon appended by
 * BindingAdapters, and has the current keyword highlighted by one shared HighlightHelper. Tapping
 * the question, the answer or the row itself opens the post detail by sending a URL intent that
 * carries the item's postId.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.highlight.HighlightHelper;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.util.BindingAdapters;

public class CircleSearchItemAdapter extends BaseRecycerViewAdapter<CircleSearchView> {
  /**
   * One helper serves every row and holds the keyword that setKeyword last set.
   */
  private HighlightHelper highlighter;

  public CircleSearchItemAdapter(Context context, List<CircleSearchView> list) {
    super(context, list);
    this.highlighter = new HighlightHelper(this.context);
  }

  private void openPost(CircleSearchView item, View v) {
    // String.format puts item.postId in place of the %s.
    String uri_str = "bookr://club.bookr/circle_post_detail?postId=%s&fromMain=true&showAllQa=true";
    SysUtils.sendUrlIntent(context, String.format(uri_str, item.postId));
  }

  private void setQuestionText(TextView v, String text) {
    // Newlines become <br> before Html.fromHtml, which would otherwise fold them into plain
    // spaces.
    CharSequence question = BindingAdapters.appendLinkIcon(Html.fromHtml(text.replaceAll("\n", "<br>")));
    SpannableString question_spannable = new SpannableString(question);
    Utils.replaceUrlSpan(context, v, question_spannable, Color.parseColor("#337FCC"));
    // The leading spaces leave room for the question icon span.
    SpannableStringBuilder builder = new SpannableStringBuilder("  ").append(question_spannable);
    Drawable d = context.getResources().getDrawable(R.drawable.icon_circle_q);
    // The question icon is drawn 18dp square.
    d.setBounds(0, 0, PixelUtils.dp2px(18.0f), PixelUtils.dp2px(18.0f));
    CachedImageSpan span = new CachedImageSpan(d);
    // The image span covers only the first of the two leading spaces, so one plain space separates
    // the icon from the question.
    builder.setSpan(span, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    SpannableString contentSpannable = SpannableString.valueOf(builder);
    // Highlighting runs after the icon prefix is added, so match positions are found in the text
    // exactly as displayed.
    highlighter.highlight(contentSpannable);
    v.setText(contentSpannable);
    v.setClickable(true);
  }

  /**
   * Renders like the question but without the icon prefix, and the view is not made clickable
   * here.
   */
  public void setAnswerText(TextView v, String text) {
    CharSequence answer = BindingAdapters.appendLinkIcon(Html.fromHtml(text.replaceAll("\n", "<br>")));
    SpannableString answer_spannable = new SpannableString(answer);
    Utils.replaceUrlSpan(context, v, answer_spannable, Color.parseColor("#337FCC"));
    highlighter.highlight(answer_spannable);
    v.setText(answer_spannable);
  }

  public void setKeyword(String keyword) {
    highlighter.setKeyword(keyword);
  }

  public void setVisible(View v, boolean visible) {
    v.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    CircleSearchView item = dataList.get(position);
    ChildViewHolder vH = (ChildViewHolder) holder;

    // The question is hidden only when null, while the answer is hidden when null or empty.
    if (item.question == null) {
      vH.circleQuestionView.setVisibility(View.GONE);
    } else {
      vH.circleQuestionView.setVisibility(View.VISIBLE);
      setQuestionText(vH.circleQuestionView, item.question);
    }
    if (item.content == null || item.content.equals("")) {
      vH.answerContentTv.setVisibility(View.GONE);
    } else {
      vH.answerContentTv.setVisibility(View.VISIBLE);
      setAnswerText(vH.answerContentTv, item.content);
    }

    // The divider shows only when question and content are both non-null.
    setVisible(vH.dividerSpace, item.question != null && item.content != null);

    // Taps on the text views are passed to the row, so they also reach openPost; the question view
    // is clickable and would otherwise keep the tap.
    vH.circleQuestionView.setOnClickListener(v -> vH.itemView.performClick());
    vH.answerContentTv.setOnClickListener(v -> vH.itemView.performClick());

    // Set again on every bind, so a recycled holder opens the item now at this position.
    vH.itemView.setOnClickListener(v -> {
      openPost(item, v);
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View contentView = inflater.inflate(R.layout.circle_search_result_item, parent, false);
    return new ChildViewHolder(contentView);
  }

  /**
   * Holds the three views of a circle_search_result_item row, bound in the constructor.
   */
  static class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.circle_question_view)
    TextView circleQuestionView;
    @BindView(R.id.answer_content_tv)
    TextView answerContentTv;
    @BindView(R.id.divider_space) Space dividerSpace;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
