package la.xinghui.hailuo.ui.lecture.all;

/**
 * 页面建好后延迟执行的首次加载：触发一次自动刷新，由 RefreshHandler 加载数据。
 */
class InitRunnable implements Runnable {
    private final LectureListFragment fragment;

    InitRunnable(LectureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.ptrFrame != null) {
            fragment.ptrFrame.autoRefresh(true);
        }
    }
}
