/*
 * Pull-to-refresh callback: checkCanDoRefresh decides whether a pull may start, by default through
 * PtrDefaultHandler's content check, and onRefreshBegin starts the refresh.
 */
package la.xinghui.ptr_lib;

import android.view.View;

/**
 * 下拉刷新的回调：拉过阈值松手（或 autoRefresh）时调用 onRefreshBegin。
 */
public interface PtrHandler {

    /**
     * 内容是否可以下拉：默认内容已滚到顶部时才可以。
     */
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 开始刷新，刷新结束后调用 frame.refreshComplete()
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
