package la.xinghui.hailuo.ui.view.actions;

import java.util.LinkedList;

/**
 * Actions 顺序列表集
 */
public class ActionList extends LinkedList<ActionItem> {

}
