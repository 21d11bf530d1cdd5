/*
 * Tab bar kept in sync with a ViewPager. setViewPager builds one equal-width tab per adapter page,
 * each a FrameLayout holding a title, an indicator bar and a badge. The three views are kept in a
 * TabViews object stored as the tab's tag. currentTab is shared by tab clicks, page changes and
 * setCurrentTab, and refreshTabs restyles every tab from it. Badges are shown or hidden per index,
 * either as a count or as a dot.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 和 ViewPager 联动的标签栏，每个标签右上角可以显示数字角标或小红点。
 * 标签文字取自 PagerAdapter 的 getPageTitle，选中的标签加粗变色、下方有指示条。
 */
public class BadgeTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private ViewPager viewPager;
    private int currentTab = 0;

    public BadgeTabLayout(Context context) {
        this(context, null);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Converts dp to pixels for this display; the result is truncated to whole pixels.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Must be called after the adapter is set; with no adapter the bar stays empty. The titles are
     * read once here, so later adapter changes need another call.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                refreshTabs();
            }
        });
        // Takes the pager's current page so the highlight is right when the pager does not start
        // on page 0.
        currentTab = viewPager.getCurrentItem();
        refreshTabs();
    }

    private void addTab(int index, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(8), 0, dp(8), 0);
        tab.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        View indicator = new View(getContext());
        indicator.setBackgroundColor(Color.parseColor("#D4A35F"));
        // The indicator is always present and is only switched between visible and invisible, so
        // selecting a tab does not change the tab's layout.
        tab.addView(indicator, new FrameLayout.LayoutParams(dp(20), dp(2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.parseColor("#F04848"));
        badgeBg.setCornerRadius(dp(8));
        badge.setBackground(badgeBg);
        badge.setVisibility(GONE);
        // The badge sits at the tab's top end, 6dp below the top, and starts hidden.
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        badgeLp.topMargin = dp(6);
        tab.addView(badge, badgeLp);

        // The tag carries the child views so tabAt can find them without searching the hierarchy;
        // every child of this layout is expected to carry one.
        tab.setTag(new TabViews(titleView, indicator, badge));
        tab.setOnClickListener(v -> setCurrentTab(index));
        // Width 0 with weight 1 gives every tab an equal share of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private static class TabViews {
        final TextView title;
        final View indicator;
        final TextView badge;

        TabViews(TextView title, View indicator, TextView badge) {
            this.title = title;
            this.indicator = indicator;
            this.badge = badge;
        }
    }

    /**
     * Returns null for an index outside the current tabs, so the badge and style methods silently
     * do nothing for such an index.
     */
    private TabViews tabAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        return (TabViews) getChildAt(index).getTag();
    }

    private void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            updateTabStyle(i, i == currentTab);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * currentTab is set first; changing the pager also fires onPageSelected, which restyles again
     * with the same value. The pager is only moved when it is on a different page.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        refreshTabs();
    }

    /**
     * Deselecting only restyles the tab and leaves currentTab as it is, so the next refreshTabs
     * highlights the current tab again.
     */
    public void setTabSelected(int index, boolean selected) {
        if (selected) {
            setCurrentTab(index);
        } else {
            updateTabStyle(index, false);
        }
    }

    /**
     * 按选中与否设置某个标签的样式。
     */
    public void updateTabStyle(int index, boolean selected) {
        TabViews tab = tabAt(index);
        if (tab == null) {
            return;
        }
        tab.title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        tab.title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.indicator.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    /**
     * 数字角标，num 不大于 0 时隐藏，超过 99 显示 99+。
     */
    public void showBadge(int index, int num) {
        TabViews tab = tabAt(index);
        if (tab == null) {
            return;
        }
        if (num <= 0) {
            hideBadge(index);
            return;
        }
        // A count above 99 is capped in the text; for example, 150 shows "99+" and 7 shows "7".
        // The padding and minimum size make one digit a round 16dp badge.
        tab.badge.setText(num > 99 ? "99+" : String.valueOf(num));
        tab.badge.setPadding(dp(4), 0, dp(4), 0);
        tab.badge.setMinWidth(dp(16));
        tab.badge.setMinHeight(dp(16));
        tab.badge.setVisibility(VISIBLE);
    }

    /**
     * 不带数字的角标（小红点）。
     */
    public void showBadge(int index) {
        showDot(index);
    }

    public void showDot(int index) {
        TabViews tab = tabAt(index);
        if (tab == null) {
            return;
        }
        // The text and padding are cleared and the minimum size is set to 8dp, so the same badge
        // view turns from a count into a small dot.
        tab.badge.setText("");
        tab.badge.setPadding(0, 0, 0, 0);
        tab.badge.setMinWidth(dp(8));
        tab.badge.setMinHeight(dp(8));
        tab.badge.setVisibility(VISIBLE);
    }

    public void hideBadge(int index) {
        TabViews tab = tabAt(index);
        if (tab != null) {
            tab.badge.setVisibility(GONE);
        }
    }
}
