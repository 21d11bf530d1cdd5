/*
 * Keeps the top category tab strip in step with the ViewPager. When a page is selected, the
 * activity's tab at the same index is selected; the call is skipped when the tab view is null or
 * that tab is already current.
 */
package la.xinghui.hailuo.ui.lecture.all;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页时让顶部分类 Tab 跟着选中当前页。
 */
class LecturePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AllLecturesListActivity activity;

    LecturePageChangeListener(AllLecturesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.toolbarTlTab != null && activity.toolbarTlTab.getCurrentTab() != position) {
            activity.toolbarTlTab.setCurrentTab(position);
        }
    }
}
