/*
 * Holds a title and URL pair, renders it into a TextView through three data binding attributes,
 * and carries it between components as a Parcelable. The circleLink and collegeLink adapters share
 * one shape: they show the view only when the link has both fields, draw an icon before the title,
 * and open the URL on tap. postLink reuses the collegeLink styling. Outside the adapters,
 * onLinkClicked opens the same URL from whichever view was clicked.
 */
package la.xinghui.hailuo.entity.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.CachedImageSpan;

public class Link implements Parcelable {
    public String title;
    public String url;

    @BindingAdapter("circleLink")
    public static void setCircleLink(TextView textView, Link link) {
        // A link that is null or lacks either its URL or its title hides the view through the else
        // branch, so no empty row is shown.
        if (link != null && !TextUtils.isEmpty(link.url) && !TextUtils.isEmpty(link.title)) {
            textView.setVisibility(View.VISIBLE);
            // The two leading spaces reserve room for the icon. The span over index 0 to 1
            // replaces the first space with the icon, and the second space leaves a gap, so "
            // Join" shows as icon, space, Join.
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("  " + link.title);
            spanBuilder.setSpan(new CachedImageSpan(textView.getContext(), R.drawable.icon_circle_link), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setTextColor(Color.parseColor(""));
            textView.setTextSize(14);
            textView.setText(spanBuilder);
            // setOnClickListener replaces any earlier listener, so rebinding the view to another
            // link makes taps open the new URL.
            textView.setOnClickListener(v->{
                SysUtils.sendUrlIntent(textView.getContext(), link.url);
            });
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @BindingAdapter("collegeLink")
    public static void setCollegeLink(TextView textView, Link link) {
        if (link != null && !TextUtils.isEmpty(link.url) && !TextUtils.isEmpty(link.title)) {
            textView.setVisibility(View.VISIBLE);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("  " + link.title);
            spanBuilder.setSpan(new CachedImageSpan(textView.getContext(), R.drawable.icon_college_msg_link), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setTextColor(Color.parseColor(""));
            textView.setTextSize(14);
            textView.setText(spanBuilder);
            textView.setOnClickListener(v->{
                SysUtils.sendUrlIntent(textView.getContext(), link.url);
            });
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @BindingAdapter("postLink")
    public static void setPostLink(TextView textView, Link link) {
        // Post links use the college icon and the same click handling, so changes to
        // setCollegeLink also change post links.
        setCollegeLink(textView, link);
    }

    /**
     * Opens url from the clicked view's context, for layouts that bind the click handler directly
     * rather than through one of the adapters.
     */
    public void onLinkClicked(View v) {
        SysUtils.sendUrlIntent(v.getContext(), url);
    }

    public Link() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written title first, then url, and the Parcel constructor must read them back
        // in that same order.
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    protected Link(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    /**
     * Lets Android rebuild a Link from a Parcel, for example when it travels inside an Intent
     * extra or a Bundle.
     */
    public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel source) {
            return new Link(source);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
}
