/*
 * Holds two string identifiers, lectureId and convId, and nothing else.
 */
package la.xinghui.hailuo.entity.ui.home.lecturer;

public class TestView {
	public String lectureId;

	public String convId;
}
