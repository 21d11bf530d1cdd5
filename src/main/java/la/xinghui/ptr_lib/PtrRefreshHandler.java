package la.xinghui.ptr_lib;

/**
 * 只关心刷新的回调，下拉条件同 PtrDefaultHandler。
 */
public abstract class PtrRefreshHandler extends PtrDefaultHandler {
}
