/*
 * Plain data for a lecture playback summary: poster, name, brief, member count and avatars, and a
 * free flag defaulting to false.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class LecturePlaybackView {
	public String lectureId;

	public YJFile poster;
	public String name;

	public String brief;

	public int memberNum=0;

	public List<YJFile> memberAvatars;

	public boolean isFree =false;
}
