/*
 * Error handler for a failed load-more of search results. After the ErrorAction base handles the
 * error, the search activity's refresh frame is switched to its load-more failure state.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;

import la.xinghui.hailuo.api.ErrorAction;

/**
 * 搜索结果加载更多失败：提示错误，底部显示加载失败。
 */
class LoadMoreSearchErrorHandler extends ErrorAction {
    private final LectureSearchActivity activity;

    LoadMoreSearchErrorHandler(LectureSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.ptrFrame.loadMoreFail();
    }
}
