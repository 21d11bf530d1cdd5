/*
 * Error handler for a failed load-more in LectureListFragment. After the ErrorAction base handles
 * the error, the fragment's pull-to-refresh frame, when it is not null, shows its load-more
 * failure state.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;

import la.xinghui.hailuo.api.ErrorAction;

/**
 * 加载更多失败：提示错误，底部显示加载失败。
 */
class LoadMoreErrorHandler extends ErrorAction {
    private final LectureListFragment fragment;

    LoadMoreErrorHandler(LectureListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (fragment.ptrFrame != null) {
            fragment.ptrFrame.loadMoreFail();
        }
    }
}
