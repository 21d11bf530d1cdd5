/*
 * Error handler for a failed search. The activity's loading indicator is hidden before the
 * ErrorAction base handles the error, so it is gone by the time any error feedback appears.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;

import la.xinghui.hailuo.api.ErrorAction;

/**
 * 搜索失败：关掉加载框并提示错误。
 */
class SearchErrorHandler extends ErrorAction {
    private final LectureSearchActivity activity;

    SearchErrorHandler(LectureSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        activity.hideLoading();
        super.onError(throwable);
    }
}
