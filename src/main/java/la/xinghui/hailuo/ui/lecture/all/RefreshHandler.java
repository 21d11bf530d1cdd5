/*
 * Pull-to-refresh callback for LectureListFragment. When the frame starts refreshing, it calls the
 * fragment's loadData; failure is reported back to the frame by handlers such as
 * RefreshErrorHandler.
 */
package la.xinghui.hailuo.ui.lecture.all;

import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;

/**
 * 下拉刷新：重新加载 LectureListFragment 的第一页。
 */
class RefreshHandler implements PtrHandler {
    private final LectureListFragment fragment;

    RefreshHandler(LectureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.loadData();
    }
}
