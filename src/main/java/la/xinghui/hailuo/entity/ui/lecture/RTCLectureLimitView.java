/*
 * Holds style, contact, password and playback settings, with a copy method and value equality over
 * those four fields; isEnd takes part in neither.
 */
package la.xinghui.hailuo.entity.ui.lecture;

public class RTCLectureLimitView {
	public static final int Style_None = 0;
	public static final int Style_Password = 1;
	public static final int Style_Info = 2;

	public boolean allowPlayback = true;
	public int style = Style_None;
	public String contact;
	public String password;
	public boolean isEnd = false;

	/**
	 * Copies the four compared fields, so the copy equals its source; isEnd is not copied and
	 * stays false.
	 */
	public RTCLectureLimitView cloneLimitView() {
		RTCLectureLimitView limitView = new RTCLectureLimitView();
		limitView.style = style;
		limitView.contact = contact;
		limitView.password = password;
		limitView.allowPlayback = allowPlayback;
		return limitView;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RTCLectureLimitView that = (RTCLectureLimitView) o;

		if (allowPlayback != that.allowPlayback) return false;
		if (style != that.style) return false;
		if (password != null ? !password.equals(that.password) : that.password != null)
			return false;
		return contact != null ? contact.equals(that.contact) : that.contact == null;
	}

	/**
	 * Combines the same four fields that equals compares, so equal objects get equal hashes.
	 * Example: allowPlayback true, password and contact null, style 2 gives 1, 31, 961, then
	 * 29793.
	 */
	@Override
	public int hashCode() {
		int result = (allowPlayback ? 1 : 0);
		result = 31 * result + (password != null ? password.hashCode() : 0);
		result = 31 * result + (contact != null ? contact.hashCode() : 0);
		result = 31 * result + style;
		return result;
	}
}
