/*
 * Static helpers that put data onto views: HTML text with clickable links and optional link icons,
 * and post text with a coloured topic prefix. Single and grid images load through
 * SimpleDraweeView, and further helpers pick the colours, icons and labels for play and download
 * state. bindIconLinkText and bindPostText both feed Html.fromHtml output through appendLinkIcon,
 * and bindNineImages builds a new GridLayoutManager and NineImageAdapter on every call. Play state
 * 0 means idle, and any other value counts as playing or paused. BindingUtils forwards several of
 * these helpers.
 */
package la.xinghui.hailuo.util;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.entity.DownloadErrorMessages;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;

/**
 * 手写 *BindingImpl 与列表 adapter 共用的绑定方法：链接文字、图片、播放与下载状态
 */
public class BindingAdapters {

    /**
     * 每个链接前面插一个链接图标
     */
    public static CharSequence appendLinkIcon(CharSequence text) {
        // Plain strings carry no URLSpans, so they are returned as they are.
        if (!(text instanceof Spanned)) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        // For each link, a space is inserted at its current start and covered by an ImageSpan, so
        // the icon draws in place of that space just before the link text. Each start is reread
        // from the builder after the earlier insertions.
        for (int i = spans.length - 1; i >= 0; i--) {
            int start = builder.getSpanStart(spans[i]);
            builder.insert(start, " ");
            Drawable icon = App.instance.getResources().getDrawable(R.drawable.icon_circle_link);
            // A drawable's bounds are empty until set, and ImageSpan draws within them; the
            // intrinsic size keeps the icon at its natural size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, start + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * html 文字，链接可点
     */
    public static void bindLinkText(TextView textView, String html) {
        if (html == null) {
            textView.setText("");
            return;
        }
        // Raw newlines are only whitespace in HTML, so each one becomes <br> to keep the line
        // break. LinkMovementMethod then makes the links respond to taps.
        textView.setText(Html.fromHtml(html.replaceAll("\n", "<br>")));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 同 bindLinkText，链接前带图标
     */
    public static void bindIconLinkText(TextView textView, String html) {
        if (html == null) {
            textView.setText("");
            return;
        }
        textView.setText(appendLinkIcon(Html.fromHtml(html.replaceAll("\n", "<br>"))));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 帖子正文，有话题时以“#话题#”开头；collapse 为 true 时最多显示 3 行
     */
    public static void bindPostText(TextView textView, String text, String tag, boolean collapse) {
        String content = text == null ? "" : text;
        if (!TextUtils.isEmpty(tag)) {
            // Example: tag "news" and text "hi" give the coloured "#news#", a space and then "hi",
            // all parsed as HTML together.
            content = ViewUtils.colorText("#" + tag + "#", R.color.Y1) + " " + content;
        }
        textView.setText(appendLinkIcon(Html.fromHtml(content.replaceAll("\n", "<br>"))));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Integer.MAX_VALUE lifts the limit again when a reused view is expanded.
        textView.setMaxLines(collapse ? 3 : Integer.MAX_VALUE);
    }

    public static void bindSingleImage(SimpleDraweeView imageView, YJFile image) {
        // A missing image or an empty url hides the view instead of loading.
        if (image == null || TextUtils.isEmpty(image.url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        float ratio = image.getImageRatio();
        // A ratio of 0 or less leaves the view's current aspect ratio unchanged.
        if (ratio > 0) {
            imageView.setAspectRatio(ratio);
        }
        imageView.setImageURI(image.url);
    }

    /**
     * 九宫格图片：一张时占满一行，其它每行三张
     */
    public static void bindNineImages(RecyclerView recyclerView, List<YJFile> images) {
        if (images == null || images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Example: 1 image gives one column showing its own ratio; 4 images give 3 columns, a full
        // row and one cell on the next.
        int spanCount = images.size() == 1 ? 1 : 3;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.setAdapter(new NineImageAdapter(images, spanCount));
    }

    private static class NineImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<YJFile> images;
        private final int spanCount;

        NineImageAdapter(List<YJFile> images, int spanCount) {
            this.images = images;
            this.spanCount = spanCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleDraweeView view = new SimpleDraweeView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SimpleDraweeView view = (SimpleDraweeView) holder.itemView;
            YJFile image = images.get(position);
            // Only the single-image case keeps the file's ratio; in the grid every cell is square,
            // and a ratio of 0 or less falls back to 1.
            float ratio = spanCount == 1 ? image.getImageRatio() : 1f;
            view.setAspectRatio(ratio > 0 ? ratio : 1f);
            view.setImageURI(image.url);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * 正在播放（或暂停中）的条目标题用主题色
     */
    public static int getPlayStateColor(String audioId, int playState) {
        int colorRes = playState != 0 ? R.color.Y1 : R.color.app_common_txt_color;
        return App.instance.getResources().getColor(colorRes);
    }

    public static void bindPlayStateIcon(ImageView imageView, int playState, AudioView audio, boolean hideWhenIdle) {
        // Any nonzero state shows the play icon. The idle state shows the Y2 icon, or hides the
        // view when hideWhenIdle is set.
        if (playState != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_college_lesson_play);
        } else {
            imageView.setVisibility(hideWhenIdle ? View.GONE : View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_college_lesson_play_y2);
        }
    }

    /**
     * 还没下载（或已取消）时显示下载图标
     */
    public static int getVisibilityForFlag(int flag) {
        // NORMAL, CANCELED and a raw 0 show the download icon; every other flag hides it.
        return flag == DownloadFlag.NORMAL || flag == DownloadFlag.CANCELED || flag == 0 ? View.VISIBLE : View.GONE;
    }

    public static int getDownloadIconVisibility(int flag) {
        return getVisibilityForFlag(flag);
    }

    /**
     * 下载状态文字；progress 为进度文字，errorCode 9 表示空间不足
     */
    public static void bindDownloadFlag(TextView textView, int flag, String progress, int errorCode) {
        String text;
        switch (flag) {
            case DownloadFlag.WAITING:
                text = "等待下载";
                break;
            case DownloadFlag.STARTED:
                // Example: progress "45%" gives "下载中 45%", and an empty progress gives just "下载中".
                text = TextUtils.isEmpty(progress) ? "下载中" : "下载中 " + progress;
                break;
            case DownloadFlag.PAUSED:
                text = "已暂停";
                break;
            case DownloadFlag.COMPLETED:
                text = "已下载";
                break;
            case DownloadFlag.FAILED:
                // Only ERROR_NO_SPACE gets its own string resource; every other error code shows
                // the general failure text.
                text = errorCode == DownloadErrorMessages.ERROR_NO_SPACE ? App.instance.getString(R.string.out_of_space_error) : "下载失败";
                break;
            // Any flag not listed above hides the text view rather than leaving earlier text
            // visible.
            default:
                text = null;
                break;
        }
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public static void bindDownloadStatus(TextView textView, int flag, String progress, int errorCode) {
        bindDownloadFlag(textView, flag, progress, errorCode);
    }
}
