/*
 * Looks child views up by id once and caches them, and wraps common setters around that cache;
 * every setter returns the holder so calls chain. The image setters branch on SimpleDraweeView:
 * Fresco views load through their own URI or resource methods, while plain ImageViews use the
 * platform calls.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * RecyclerView 通用 ViewHolder：按 id 缓存子 View，并提供常用的设值方法，都返回自身以便链式调用。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    protected Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context != null ? context : itemView.getContext();
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id caches null, so later lookups repeat findViewById. The cast to T is
            // unchecked, so a wrong target type fails where the caller uses the view, not here.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setTextValue(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    public BaseViewHolder setSpannableText(int viewId, Spannable text) {
        return setText(viewId, text);
    }

    /**
     * Fresco 的 SimpleDraweeView 直接按 url 加载；url 为空时清空图片。
     */
    public BaseViewHolder setImageUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // An empty or null url clears the image for both kinds of view, instead of keeping a
        // recycled row's previous picture.
        if (iv instanceof SimpleDraweeView) {
            ((SimpleDraweeView) iv).setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
        } else if (!TextUtils.isEmpty(url)) {
            iv.setImageURI(Uri.parse(url));
        } else {
            iv.setImageDrawable(null);
        }
        return this;
    }

    /** 本地 drawable 资源：SimpleDraweeView 用 res:// 地址加载。 */
    public BaseViewHolder setImageUrl(int viewId, int resId) {
        ImageView iv = getView(viewId);
        if (iv instanceof SimpleDraweeView) {
            ((SimpleDraweeView) iv).setActualImageResource(resId);
        } else {
            iv.setImageResource(resId);
        }
        return this;
    }

    public BaseViewHolder setImage(int viewId, String url) {
        return setImageUrl(viewId, url);
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        // Unlike setImageUrl with a resource id, this always uses ImageView.setImageResource, even
        // on a SimpleDraweeView.
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
