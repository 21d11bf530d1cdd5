/*
 * Extends RTCLectureBaseView with a code, an int status paired with Status_ constants numbered 0
 * through 5, and a playback flag and duration that default to false and 0.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureBaseView;

public class LectureRecordView extends RTCLectureBaseView {
	public static final int Status_Deleted = 0;
	public static final int Status_Ready = 1;
	public static final int Status_Going = 2;
	public static final int Status_End = 3;
	public static final int Status_Playback = 4;
	public static final int Status_Pause = 5;

	public String code;
	public int status;

	public boolean hasPlayback = false;

	public long duration = 0;
}
