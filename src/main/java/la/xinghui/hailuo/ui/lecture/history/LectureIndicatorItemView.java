/*
 * An indicator cell that inflates its layout into itself and shows an image, a one-based index
 * label and a selection highlight. setSelected switches the highlight image and the index
 * background between red and a translucent colour, then passes the state on to RelativeLayout.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class LectureIndicatorItemView extends RelativeLayout {

    private SimpleDraweeView indicatorImage;
    private ImageView highlightImage;
    private TextView indexText;

    public LectureIndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectureIndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attach set to true makes the layout's views children of this view, so the
        // findViewById calls below can locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_note_indicator_view, this);
        indicatorImage = (SimpleDraweeView) findViewById(R.id.indicator_img_view);
        highlightImage = (ImageView) findViewById(R.id.hight_img_view);
        indexText = (TextView) findViewById(R.id.index_tv);
    }

    public void setImageUri(String imageUri) {
        indicatorImage.setImageURI(imageUri);
    }

    public void setIndex(int index) {
        // Turns the zero-based position into a one-based label, so index 0 shows "1".
        indexText.setText(String.valueOf(index+1));
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            highlightImage.setVisibility(VISIBLE);
            indexText.setBackgroundColor(Color.parseColor("#E62E2E"));
        } else {
            highlightImage.setVisibility(INVISIBLE);
            indexText.setBackgroundColor(getResources().getColor(R.color.transparent5));
        }
        // The superclass call keeps the view's own selected state in step with the colours set
        // above.
        super.setSelected(selected);
    }
}
