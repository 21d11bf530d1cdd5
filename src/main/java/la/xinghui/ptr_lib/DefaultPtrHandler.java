package la.xinghui.ptr_lib;

/**
 * 旧名字：与 PtrDefaultHandler 相同。
 */
public abstract class DefaultPtrHandler extends PtrDefaultHandler {
}
