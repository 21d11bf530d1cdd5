/*
 * Wraps one DownloadRecord as a list row with observable tick, selectability, play state and
 * progress text for the item layout to bind. The getters turn nullable record fields into
 * displayable values, returning 0 for a missing duration or play position. The static binding
 * adapter swaps the radio icon for the "checkedItem" attribute.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.util.CategoryTypeUtils;
import la.xinghui.hailuo.filedownload.function.DownloadUtils;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadedItemViewModel {
    public DownloadRecord entity;
    public ObservableBoolean selected = new ObservableBoolean();
    public ObservableBoolean selectable = new ObservableBoolean();
    public ObservableInt state = new ObservableInt();
    public ObservableField<String> sizeText = new ObservableField<>("");

    @BindingAdapter("checkedItem")
    public static void setCheckedIcon(ImageView img, boolean checked) {
        if (checked) {
            img.setBackgroundDrawable(img.getContext().getResources().getDrawable(R.drawable.btn_radio_sel));
        } else {
            img.setBackgroundDrawable(img.getContext().getResources().getDrawable(R.drawable.btn_radio_nor));
        }

    }

    /**
     * Returns null for any type CategoryTypeUtils does not treat as audio.
     */
    public AudioView toAudioView(int fromType) {
        if (CategoryTypeUtils.isAudioCategory(fromType)) {
            return DownloadUtils.toAudioView(entity);
        }
        return null;
    }


    public long getDuration() {
        if (entity.getDuration() == null) {
            return 0;
        }
        return entity.getDuration();
    }

    /**
     * Type 1 puts a non-empty source title before the title with " | ", as in "Source | Title";
     * every other type shows the title alone.
     */
    public String getSubtitle(int fromType) {
        switch (fromType) {
            case 1:
                if (TextUtils.isEmpty(entity.getSourceTitle())) {
                    return entity.getTitle();
                }
                return entity.getSourceTitle() + " | " + entity.getTitle();
            default:
                return entity.getTitle();
        }

    }

    public long getPosition() {
        if (entity.getPlayPosition() == null) {
            return 0;
        }
        return entity.getPlayPosition();
    }

}
