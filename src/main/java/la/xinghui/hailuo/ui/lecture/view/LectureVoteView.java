/*
 * Vote card built entirely in code: a title, an option list and a submit button stacked
 * vertically. Data comes in through bindVoteData or its two wrappers. rebuildOptions then draws
 * either tappable choice rows or result rows with percentage bars, depending on whether the user
 * has voted or the view is read-only. Taps change each option's isSelected in the bound data and
 * redraw the list. submit collects the selected indexes into a VoteForm for the listener. Text
 * colours follow the in-PPT flag.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;
import la.xinghui.hailuo.entity.ui.post.content.VoteDetailView;
import la.xinghui.hailuo.entity.ui.post.content.VoteOption;

/**
 * 课堂投票：标题、选项列表和“投票”按钮。未投票时可以选择（单选或多选），点投票通过
 * PostVoteListener 交出 VoteForm；已投票或禁止投票时显示每个选项的比例。
 */
public class LectureVoteView extends LinearLayout {

    /**
     * Receives the form on submit; the view itself stays in choice mode until new data is bound,
     * for example through updateVoteResult.
     */
    public interface PostVoteListener {
        void onPostVote(LectureVoteView voteView, LectureService.VoteForm form);
    }

    private final TextView titleView;
    private final LinearLayout optionsLayout;
    private final TextView submitBtn;
    private PostVoteListener postVoteListener;
    private VoteDataView voteData;
    /**
     * Set from disableVoted; it forces result rows even when the data says the user has not voted.
     */
    private boolean readOnly;
    /**
     * Defaults to true, so a new view uses white text until told otherwise.
     */
    private boolean inLecturePpt = true;

    public LectureVoteView(Context context) {
        this(context, null);
    }

    public LectureVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectureVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setPadding(dp(12), dp(12), dp(12), dp(12));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(VERTICAL);
        LayoutParams optionsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionsLp.topMargin = dp(8);
        addView(optionsLayout, optionsLp);
        submitBtn = new TextView(context);
        submitBtn.setText("投票");
        submitBtn.setGravity(Gravity.CENTER);
        submitBtn.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#D4A35F"));
        bg.setCornerRadius(dp(18));
        submitBtn.setBackground(bg);
        submitBtn.setOnClickListener(v -> submit());
        LayoutParams submitLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(36));
        submitLp.topMargin = dp(10);
        addView(submitBtn, submitLp);
        // Colours are applied once here. Later changes go through setInLecturePpt, which also
        // redraws the option rows, because their colours are fixed when the rows are built.
        applyColors();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnPostVoteListener(PostVoteListener listener) {
        this.postVoteListener = listener;
    }

    /**
     * 在 PPT 页上是深色底白字，在直播间里是白底深色字。
     */
    public void setInLecturePpt(boolean inLecturePpt) {
        this.inLecturePpt = inLecturePpt;
        applyColors();
        rebuildOptions();
    }

    private int textColor() {
        return inLecturePpt ? Color.WHITE : Color.parseColor("#333333");
    }

    private void applyColors() {
        titleView.setTextColor(textColor());
    }

    /**
     * With no layout params yet, such as before the view is attached, only a minimum width can be
     * set.
     */
    public void setViewWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            setLayoutParams(lp);
        } else {
            setMinimumWidth(width);
        }
    }

    /**
     * 绑定投票数据。disableVoted 为 true 时只看结果，不能投。
     */
    public void bindVoteData(String lectureId, VoteDataView data, boolean disableVoted) {
        // The data object is kept by reference, so option taps change isSelected on the caller's
        // objects.
        voteData = data;
        readOnly = disableVoted;
        // The title is hidden here; the wrappers that take a title show it again when that title
        // is non-null.
        titleView.setVisibility(GONE);
        rebuildOptions();
    }

    public void setVoteData(String title, VoteDetailView data, boolean disableVoted) {
        bindVoteData(null, data, disableVoted);
        titleView.setText(title);
        // A null title hides the header, while an empty string keeps it visible with no text.
        titleView.setVisibility(title == null ? GONE : VISIBLE);
    }

    /**
     * 投票成功后用服务端的结果刷新。
     */
    public void updateVoteResult(String title, VoteDataView data, boolean disableVoted) {
        bindVoteData(null, data, disableVoted);
        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
    }

    /**
     * Clears everything without a rebuild; the button stays hidden until new data is bound.
     */
    public void reset() {
        voteData = null;
        readOnly = false;
        titleView.setText("");
        optionsLayout.removeAllViews();
        submitBtn.setVisibility(GONE);
    }

    private boolean showResult() {
        // Results show when the data marks the user as voted or the view is read-only; with no
        // data, choice mode is reported, but rebuildOptions shows nothing in that case.
        return voteData != null && (voteData.isVote || readOnly);
    }

    private void rebuildOptions() {
        optionsLayout.removeAllViews();
        // With no data or no option list, the rows are cleared and the button is hidden, leaving
        // only the title area.
        if (voteData == null || voteData.options == null) {
            submitBtn.setVisibility(GONE);
            return;
        }
        boolean result = showResult();
        for (int i = 0; i < voteData.options.size(); i++) {
            VoteOption option = voteData.options.get(i);
            optionsLayout.addView(result ? buildResultRow(option) : buildChoiceRow(option, i));
        }
        // The submit button appears only in choice mode.
        submitBtn.setVisibility(result ? GONE : VISIBLE);
    }

    private LinearLayout buildChoiceRow(VoteOption option, int index) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(6), 0, dp(6));
        TextView mark = new TextView(getContext());
        mark.setTextColor(textColor());
        mark.setText(markText(option.isSelected));
        row.addView(mark, new LayoutParams(dp(24), LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(getContext());
        text.setTextColor(textColor());
        text.setText(option.option);
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.setOnClickListener(v -> onOptionClick(index));
        return row;
    }

    private String markText(boolean selected) {
        // Radio marks for single choice, check boxes for multiple choice.
        if (voteData.isSingle) {
            return selected ? "◉" : "○";
        }
        return selected ? "☑" : "☐";
    }

    private LinearLayout buildResultRow(VoteOption option) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL);
        row.setPadding(0, dp(4), 0, dp(4));
        TextView text = new TextView(getContext());
        text.setTextColor(textColor());
        // Example: a voted option named Yes at rate 40 shows the text "✓ Yes  40%" and a bar
        // filled to 40 of 100.
        text.setText((option.isVoted ? "✓ " : "") + option.option + "  " + option.rate + "%");
        row.addView(text);
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgress(option.rate);
        row.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(6)));
        return row;
    }

    private void onOptionClick(int index) {
        List<VoteOption> options = voteData.options;
        // In single choice, the tapped option becomes the only selected one, and tapping it again
        // keeps it selected. In multiple choice, the tapped option toggles.
        if (voteData.isSingle) {
            for (int i = 0; i < options.size(); i++) {
                options.get(i).isSelected = i == index;
            }
        } else {
            options.get(index).isSelected = !options.get(index).isSelected;
        }
        // The whole list is rebuilt rather than one row, so the marks on every row reflect the new
        // state.
        rebuildOptions();
    }

    private void submit() {
        if (voteData == null || postVoteListener == null) {
            return;
        }
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < voteData.options.size(); i++) {
            if (voteData.options.get(i).isSelected) {
                selected.add(i);
            }
        }
        // Nothing is sent when no option is chosen, and the tap is silently ignored.
        if (selected.isEmpty()) {
            return;
        }
        LectureService.VoteForm form = new LectureService.VoteForm();
        // Options are sent as zero-based positions in the list; choosing the first and third
        // options gives [0, 2].
        form.voteId = voteData.postVoteId;
        form.options = selected;
        postVoteListener.onPostVote(this, form);
    }
}
