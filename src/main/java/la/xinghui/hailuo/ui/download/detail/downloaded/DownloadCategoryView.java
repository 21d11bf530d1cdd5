/*
 * Holds one downloaded category as a row model that can be passed through a Parcel, and supplies
 * the data binding adapters that draw a row's brief, icon, title and finished count. The binding
 * layer calls each static adapter when its bound attribute value changes, and categoryType selects
 * both the cover icon and the image placed before the title. writeToParcel and the Parcel
 * constructor handle the fields in the same order, so the two must be changed together.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableInt;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.CachedImageSpan;

public class DownloadCategoryView implements Parcelable{
    public String categoryId;
    public String brief;
    public String title;
    public String subtitle;
    public int categoryType;
    /**
     * Observable so a bound row redraws when the status changes. DownloadedFragment sets it in
     * place on a row already shown, and a value of 0 makes that fragment drop the row.
     */
    public ObservableInt downloadStatus = new ObservableInt();
    @BindingAdapter({"categoryBrief"})
    public static void bindCategoryBrief(TextView textView, String brief) {
        // A null or empty brief hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(brief)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(brief);
        }
    }

    @BindingAdapter({"categoryIcon"})
    public static void bindCategoryIcon(ImageView imageView, int categoryType) {
        // Types 1, 2 and 3 get the voice cover, and types 21 and 5 get the video cover. Any other
        // type leaves the image the view already had unchanged.
        if (categoryType == 2 || categoryType == 1 || categoryType == 3) {
            imageView.setImageResource(R.drawable.icon_list_cover_voice);
        } else if (categoryType == 21 || categoryType == 5) {
            imageView.setImageResource(R.drawable.icon_list_cover_video);
        }
    }

    @BindingAdapter({"categoryTitle"})
    public static void bindCategoryTitle(TextView textView, DownloadCategoryView downloadCategory) {
        // Type 1 shows the plain title. Every other type, including values not listed below, gets
        // an image span, with the live icon as the fallback.
        if (downloadCategory.categoryType == 1) {
            textView.setText(downloadCategory.title);
        } else {
            // The two leading spaces give the span a character to cover. For example, title
            // "Intro" becomes "  Intro", the span covers index 0 to 1, and the second space
            // separates the image from the text.
            SpannableStringBuilder drawable = new SpannableStringBuilder("  " + downloadCategory.title);
            int type = downloadCategory.categoryType;
            CachedImageSpan imageSpan;
            if (type == 2 || type == 21) {
                imageSpan = new CachedImageSpan(textView.getContext(), R.drawable.icon_donwlist_album);
            } else if (type == 5) {
                imageSpan = new CachedImageSpan(textView.getContext(), R.drawable.icon_donwlist_college);
            } else {
                imageSpan = new CachedImageSpan(textView.getContext(), R.drawable.icon_donwlist_live);
            }

            drawable.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(drawable);
        }
    }

    @BindingAdapter({"finishedCount"})
    public static void bindFinishedCount(TextView textView, int finishedCount) {
        textView.setText(textView.getContext().getResources().getString(R.string.category_finish_count_txt, finishedCount));
    }

    public boolean isMemberContent(){
        // True for types 3, 31, 2, 21 and 5, and false for type 1 and any other value.
        return this.categoryType == 3 || this.categoryType == 31 || this.categoryType == 2 || this.categoryType == 21 || this.categoryType == 5;
    }
    public DownloadCategoryView() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.brief);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.categoryType);
        dest.writeParcelable(this.downloadStatus, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. downloadStatus is replaced
     * by the instance read back from the Parcel, not the one from the field initializer.
     */
    protected DownloadCategoryView(Parcel in) {
        this.categoryId = in.readString();
        this.brief = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.categoryType = in.readInt();
        this.downloadStatus = in.readParcelable(ObservableInt.class.getClassLoader());
    }

    public static final Creator<DownloadCategoryView> CREATOR = new Creator<DownloadCategoryView>() {
        @Override
        public DownloadCategoryView createFromParcel(Parcel source) {
            return new DownloadCategoryView(source);
        }

        @Override
        public DownloadCategoryView[] newArray(int size) {
            return new DownloadCategoryView[size];
        }
    };
}
