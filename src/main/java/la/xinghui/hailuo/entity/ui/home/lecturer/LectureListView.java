/*
 * Plain data row for one lecture: string ids, poster, status, name, description, time and a label
 * style, with no logic.
 */
package la.xinghui.hailuo.entity.ui.home.lecturer;

import la.xinghui.hailuo.entity.ui.AppStyle;

public class LectureListView {
	public String lectureId;

	public String smallPoster;
	public String lectureStatus;
	public String name;
	public String desc;

	public String convId;

	public String time;

	public AppStyle labelStyle;
}
