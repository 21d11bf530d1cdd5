/*
 * Error handler for loading the category list. The ErrorAction base handles the error first, with
 * the toastError flag passed through; then the activity's loading layout is switched to its error
 * state.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;

import la.xinghui.hailuo.api.ErrorAction;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

/**
 * 分类加载失败：加载页切到出错状态（2），点重试会重新加载。
 */
class LoadErrorConsumer extends ErrorAction {
    private final AllLecturesListActivity activity;

    LoadErrorConsumer(AllLecturesListActivity activity, Context context, boolean toastError) {
        super(context, toastError);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.allLoadingView.setStatus(LoadingLayout.Error);
    }
}
