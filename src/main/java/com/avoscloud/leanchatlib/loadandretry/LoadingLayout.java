/*
 * Builds four state pages (empty, error, no network, loading) in the constructor but attaches them
 * only in onFinishInflate, after the XML children, so they draw above the content. setStatus then
 * shows only the page for the given state and shows the content only for Success. The empty, error
 * and network pages call the reload listener on tap, the empty one only while triggerReload is
 * true.
 */
package com.avoscloud.leanchatlib.loadandretry;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 包住一个内容视图的状态布局：内容、空数据、出错、无网络、加载中。
 * 布局文件里第一个子视图即内容，其余状态页由本类生成并盖在上面。
 * 各 set 方法返回自身，可以链式调用。
 */
public class LoadingLayout extends FrameLayout {

    /**
     * State codes passed to setStatus; any other number hides the content and every page.
     */
    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /**
     * Kept so that a status set before inflation finishes can be applied once the pages are
     * attached.
     */
    private int state = Success;
    private View contentView;

    private LinearLayout emptyPage;
    private ImageView emptyImg;
    private TextView emptyText;
    private TextView emptyDescText;
    private Button emptyBtn;

    private LinearLayout errorPage;
    private TextView errorText;

    private LinearLayout networkPage;
    private TextView networkText;

    private LinearLayout loadingPage;
    private TextView loadingText;

    private OnReloadListener listener;
    /** 点击空页面是否也触发重新加载 */
    private boolean triggerReload = true;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        int textColor = Color.parseColor("#999999");

        emptyPage = newPage(context);
        emptyImg = new ImageView(context);
        // A platform icon serves as the default empty image until setEmptyImage replaces it.
        emptyImg.setImageResource(android.R.drawable.ic_menu_info_details);
        emptyPage.addView(emptyImg);
        emptyText = newText(context, "暂无数据", textColor, 14);
        emptyPage.addView(emptyText);
        // The description and the button start hidden and appear only through their visibility
        // setters.
        emptyDescText = newText(context, "", textColor, 12);
        emptyDescText.setVisibility(GONE);
        emptyPage.addView(emptyDescText);
        emptyBtn = new Button(context);
        emptyBtn.setVisibility(GONE);
        emptyPage.addView(emptyBtn);

        // Taps on the empty button go to its own listener, since the clickable button handles them
        // before the page does.
        emptyPage.setOnClickListener(v -> {
            if (triggerReload && listener != null) {
                listener.onReload(v);
            }
        });

        errorPage = newPage(context);
        errorText = newText(context, "加载失败，请点击重试", textColor, 14);
        errorPage.addView(errorText);
        errorPage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReload(v);
            }
        });

        networkPage = newPage(context);
        networkText = newText(context, "无网络连接，请点击重试", textColor, 14);
        networkPage.addView(networkText);
        networkPage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReload(v);
            }
        });

        // The loading page gets no click listener, but because it is clickable it still keeps taps
        // from reaching the content below.
        loadingPage = newPage(context);
        loadingPage.addView(new ProgressBar(context));
        loadingText = newText(context, "加载中...", textColor, 14);
        loadingPage.addView(loadingText);
    }

    private LinearLayout newPage(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setClickable(true);
        // Every page starts hidden, so nothing covers the content before the first setStatus.
        page.setVisibility(GONE);
        return page;
    }

    private TextView newText(Context context, String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child is treated as content; this runs before the pages are
        // added, so they are never taken for it. onFinishInflate runs only for XML inflation, so a
        // LoadingLayout created in code never attaches its pages.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(emptyPage, lp);
        addView(errorPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(networkPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Reapplies the stored state now that the pages are in the view tree, e.g. a Loading
        // status set earlier shows the spinner right away.
        setStatus(state);
    }

    /**
     * For example, setStatus(Error) shows the error page and hides the content and the other three
     * pages; without an inflated content child, only the pages are toggled.
     */
    public void setStatus(int status) {
        this.state = status;
        if (contentView != null) {
            contentView.setVisibility(status == Success ? VISIBLE : GONE);
        }
        emptyPage.setVisibility(status == Empty ? VISIBLE : GONE);
        errorPage.setVisibility(status == Error ? VISIBLE : GONE);
        networkPage.setVisibility(status == No_Network ? VISIBLE : GONE);
        loadingPage.setVisibility(status == Loading ? VISIBLE : GONE);
    }

    public int getStatus() {
        return state;
    }

    public LoadingLayout setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only the empty page reads this flag; the error and network pages reload regardless of it.
     */
    public LoadingLayout setTriggerReload(boolean triggerReload) {
        this.triggerReload = triggerReload;
        return this;
    }

    public LoadingLayout setEmptyText(String text) {
        emptyText.setText(text);
        return this;
    }

    public LoadingLayout setEmptyTextSize(int sp) {
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public LoadingLayout setEmptyTextColor(int color) {
        emptyText.setTextColor(color);
        return this;
    }

    public LoadingLayout setEmptyImage(int resId) {
        emptyImg.setImageResource(resId);
        return this;
    }

    /**
     * Hiding uses GONE, so the text below moves up into the image's place.
     */
    public LoadingLayout setEmptyImageVisible(boolean visible) {
        emptyImg.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public LoadingLayout setEmptyDescText(String text) {
        emptyDescText.setText(text);
        return this;
    }

    public LoadingLayout setEmptyDescVisible(boolean visible) {
        emptyDescText.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public LoadingLayout setEmptyBtnText(String text) {
        emptyBtn.setText(text);
        return this;
    }

    public LoadingLayout setEmptyBtnVisible(boolean visible) {
        emptyBtn.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public LoadingLayout setEmptyBtnListener(OnClickListener listener) {
        emptyBtn.setOnClickListener(listener);
        return this;
    }

    /** @param colorRes 颜色资源 id */
    public LoadingLayout setEmptyBackgroundColor(int colorRes) {
        emptyPage.setBackgroundResource(colorRes);
        return this;
    }

    public LoadingLayout setErrorText(String text) {
        errorText.setText(text);
        return this;
    }

    public LoadingLayout setErrorTextSize(int sp) {
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public LoadingLayout setErrorTextColor(int color) {
        errorText.setTextColor(color);
        return this;
    }

    /** @param colorRes 颜色资源 id */
    public LoadingLayout setErrorBackgroundColor(int colorRes) {
        errorPage.setBackgroundResource(colorRes);
        return this;
    }

    /** @param colorRes 颜色资源 id */
    public LoadingLayout setLoadingBackgroundColor(int colorRes) {
        loadingPage.setBackgroundResource(colorRes);
        return this;
    }

    public LoadingLayout setLoadingTextColor(int color) {
        loadingText.setTextColor(color);
        return this;
    }

    /** @param colorRes 颜色资源 id，用于所有状态页 */
    public LoadingLayout setAllBackgroundColor(int colorRes) {
        // Also covers the network page, which has no background setter of its own.
        emptyPage.setBackgroundResource(colorRes);
        errorPage.setBackgroundResource(colorRes);
        networkPage.setBackgroundResource(colorRes);
        loadingPage.setBackgroundResource(colorRes);
        return this;
    }

    /**
     * Covers every text, including the description and the network message; the empty button keeps
     * its own color.
     */
    public LoadingLayout setAllTextColor(int color) {
        emptyText.setTextColor(color);
        emptyDescText.setTextColor(color);
        errorText.setTextColor(color);
        networkText.setTextColor(color);
        loadingText.setTextColor(color);
        return this;
    }
}
