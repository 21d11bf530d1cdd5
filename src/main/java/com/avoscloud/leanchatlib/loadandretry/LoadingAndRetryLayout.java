/*
 * Stacks a caller-supplied content view under three generated full-size pages (loading spinner,
 * retry text, empty text) and a 48dp header strip, and shows at most one page at a time. Every
 * show call goes through one private method that sets all page visibilities together, optionally
 * hides the content, and then recomputes the header. The header appears only while a state page is
 * visible and showHeader is true, so it never covers live content.
 */
package com.avoscloud.leanchatlib.loadandretry;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;

/**
 * 包住内容视图的状态布局：加载中、重试、空页面、内容四选一。
 * 顶部可带一条返回栏，页面自己的标题栏被盖住时仍能返回。
 */
public class LoadingAndRetryLayout extends FrameLayout {

    private View loadingView;
    private View retryView;
    private View emptyView;
    private View contentView;

    private TextView retryTextView;
    private TextView emptyTextView;

    private LinearLayout headerView;
    private TextView backBtn;
    private boolean showHeader = true;
    /** 显示加载/重试/空页面时内容是否隐藏；false 时状态页盖在内容之上 */
    private boolean contentShouldGone = true;

    public LoadingAndRetryLayout(Context context) {
        this(context, null);
    }

    public LoadingAndRetryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = buildLoadingView(context);
        retryView = buildRetryView(context);
        emptyView = buildEmptyView(context);
        headerView = buildHeader(context);
        // Child order sets drawing order in a FrameLayout: the pages are added before the header,
        // so the back strip stays on top of whichever page is showing.
        addView(loadingView, matchParent());
        addView(retryView, matchParent());
        addView(emptyView, matchParent());
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        loadingView.setVisibility(GONE);
        retryView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        headerView.setVisibility(GONE);
    }

    private LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Converts density-independent pixels to whole pixels, e.g. 48dp on a 2.0-density screen gives
     * 96.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private LinearLayout page(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        // Clickable with an opaque white background, so a page covering the content also absorbs
        // the taps meant for it.
        page.setClickable(true);
        return page;
    }

    private TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private View buildLoadingView(Context context) {
        LinearLayout page = page(context);
        page.addView(new ProgressBar(context));
        return page;
    }

    private View buildRetryView(Context context) {
        LinearLayout page = page(context);
        LinearLayout retryArea = new LinearLayout(context);
        // The retry area gets a resource id so code holding the retry page can find this inner
        // view with findViewById.
        retryArea.setId(R.id.ll_retry_view);
        retryArea.setOrientation(LinearLayout.VERTICAL);
        retryArea.setGravity(Gravity.CENTER);
        retryTextView = text(context, "加载失败，点击重试");
        retryArea.addView(retryTextView);
        page.addView(retryArea, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    private View buildEmptyView(Context context) {
        LinearLayout page = page(context);
        emptyTextView = text(context, "暂无数据");
        page.addView(emptyTextView);
        return page;
    }

    private LinearLayout buildHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        backBtn = text(context, "返回");
        backBtn.setPadding(dp(15), 0, dp(15), 0);
        header.addView(backBtn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return header;
    }

    /**
     * Index 0 keeps the content beneath the state pages and the header; any previous content view
     * is removed first, so only one is held.
     */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0);
    }

    public View getContentView() {
        return contentView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getRetryView() {
        return retryView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Applies at once, so the header can be shown or hidden while a state page is already up.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        updateHeader();
    }

    /**
     * Takes effect on the next show call; the current visibility is left unchanged.
     */
    public void setContentShouldGone(boolean contentShouldGone) {
        this.contentShouldGone = contentShouldGone;
    }

    /**
     * The back text does nothing until a listener is set here, since the header is built without
     * one.
     */
    public void setOnBackBtnClickListener(OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public void setRetryText(String text) {
        retryTextView.setText(text);
    }

    public void setEmptyText(String text) {
        emptyTextView.setText(text);
    }

    private void updateHeader() {
        boolean stateShown = loadingView.getVisibility() == VISIBLE
                || retryView.getVisibility() == VISIBLE
                || emptyView.getVisibility() == VISIBLE;
        headerView.setVisibility(showHeader && stateShown ? VISIBLE : GONE);
    }

    /**
     * Passing null, as showContent does before any content is set, hides every state page. With
     * contentShouldGone false, the content stays visible under the page.
     */
    private void show(View target) {
        loadingView.setVisibility(target == loadingView ? VISIBLE : GONE);
        retryView.setVisibility(target == retryView ? VISIBLE : GONE);
        emptyView.setVisibility(target == emptyView ? VISIBLE : GONE);
        if (contentView != null) {
            if (target == contentView) {
                contentView.setVisibility(VISIBLE);
            } else if (contentShouldGone) {
                contentView.setVisibility(GONE);
            }
        }
        // The header check reads the visibilities just set, so it must run after them.
        updateHeader();
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showRetry() {
        show(retryView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showContent() {
        show(contentView);
    }
}
