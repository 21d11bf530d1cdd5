/*
 * A vote control inflated from a layout into this LinearLayout. It shows a vote count and a label,
 * and their background, text colors and label text switch between a voted look and a not-voted
 * look. Callers set the number and the voted state separately, and neither setter changes the
 * other.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.gs.R;

public class VoteView extends LinearLayout {
    private TextView numberText;
    private TextView descText;
    private View voteLayout;

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views are looked up during construction, so the setters can be called as soon
        // as the view exists.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children here, which is why
        // findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.vote_view, this);
        voteLayout = findViewById(R.id.ll_vote_view);
        numberText = (TextView) findViewById(R.id.vote_number_txt);
        descText = (TextView) findViewById(R.id.vote_desc_txt);
    }

    /**
     * Switches the background, both text colors and the label text together, so the two looks
     * never mix.
     */
    public void setVoted(boolean voted) {
        if (voted) {
            voteLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.voted_bg));
            numberText.setTextColor(getContext().getResources().getColor(R.color.app_hint));
            descText.setTextColor(getContext().getResources().getColor(R.color.app_hint));
            descText.setText(R.string.voted_txt);
        } else {
            voteLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.unvoted_bg));
            numberText.setTextColor(getContext().getResources().getColor(R.color.app_common_txt_color));
            descText.setTextColor(getContext().getResources().getColor(R.color.app_common_txt_color));
            descText.setText(R.string.go_vote_txt);
        }
    }

    /**
     * Shows the number as plain decimal text, so 12 becomes "12".
     */
    public void setVotedNumber(int num) {
        numberText.setText(String.valueOf(num));
    }


}
