/*
 * A RelativeLayout that inflates the tag cell layout into itself and acts as a Checkable tag item.
 * The three-argument constructor inflates the layout and caches the text, container, check icon
 * and image views; the other methods rely on those references. setChecked stores the flag and
 * shows the check icon with the image at 60% alpha, or hides the icon at full alpha. toggle flips
 * the flag through setChecked. setTagImgView loads the tag's icon at the fixed tag size.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Tag;

public class TagItemView extends RelativeLayout implements Checkable {

    private TextView itemText = null;
    private ImageView selectIcon = null;
    private SimpleDraweeView tagImgView;
    /**
     * Changed only through setChecked, which keeps it in step with the icon visibility and image
     * alpha.
     */
    private boolean checked;
    private RelativeLayout reTagView;
    private Context context;

    public TagItemView(Context context, AttributeSet attrs) {
        // Passes defStyle 0 so that all inflation happens in the three-argument constructor.
        this(context, attrs, 0);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setTagLayoutParams(ViewGroup.LayoutParams params) {
        // Applies the params to the inner container rather than to this view, so their type must
        // suit reTagView's parent in the inflated layout.
        reTagView.setLayoutParams(params);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            selectIcon.setVisibility(View.VISIBLE);
            tagImgView.setAlpha(0.6f);
        } else {
            selectIcon.setVisibility(View.GONE);
            tagImgView.setAlpha(1f);
        }
    }

    public void setTagImgView(Tag tag) {
        QNImageLoaderFactory.getInstance()
            .createQNImageLoader(App.instance, tagImgView)
            .configWidth(ImageSizeConstants.TAG_W)
            .configHeight(ImageSizeConstants.TAG_H)
            .addOriUrl(tag.iconUrl)
            .mode(1)
            .display();
    }

    public void setText(String text) {
        itemText.setText(text);
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the icon and alpha follow the flipped flag.
        setChecked(!checked);
    }

    public TagItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        LayoutInflater.from(context).inflate(R.layout.tag_item_view, this);
        itemText = findViewById(R.id.item_txt);
        reTagView = findViewById(R.id.re_tag_view);
        selectIcon = findViewById(R.id.select);
        tagImgView = findViewById(R.id.tag_img_view);
    }
}
