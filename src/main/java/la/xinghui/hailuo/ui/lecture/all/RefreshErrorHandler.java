/*
 * Error handler for a failed pull-to-refresh in LectureListFragment. After the ErrorAction base
 * handles the error, the refresh frame, when it is not null, is told the refresh is complete so it
 * leaves the refreshing state.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;

import la.xinghui.hailuo.api.ErrorAction;

/**
 * 刷新失败：提示错误并结束下拉刷新状态。
 */
class RefreshErrorHandler extends ErrorAction {
    private final LectureListFragment fragment;

    RefreshErrorHandler(LectureListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (fragment.ptrFrame != null) {
            fragment.ptrFrame.refreshComplete();
        }
    }
}
