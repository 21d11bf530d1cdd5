/*
 * Section header entry: a title string plus an int type that the constructor leaves at 0.
 */
package la.xinghui.hailuo.entity.ui.home.lecturer;

public class HomeGroupView {
	public static final int TIMER_COUNT_DOWN = 9;

	public String groupName;
	public int type;

	public HomeGroupView(String groupName) {
		this.groupName = groupName;
	}
}
