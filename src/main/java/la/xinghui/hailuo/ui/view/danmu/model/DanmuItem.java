/*
 * Contract for one danmu entry: getType returns a value that distinguishes its display style.
 */
package la.xinghui.hailuo.ui.view.danmu.model;

/**
 * 一条弹幕数据，getType 区分显示样式。
 */
public interface DanmuItem {
    int getType();
}
