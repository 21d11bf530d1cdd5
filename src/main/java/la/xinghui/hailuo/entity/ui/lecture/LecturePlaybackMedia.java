/*
 * Merges a lecture's audio and video items into one mixed list, alongside flags and a coupon
 * count.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;

public class LecturePlaybackMedia {
	public boolean isFree = false;
	public int couponCount;
	public boolean isSub;
	public List<AudioListView> audioListViews;
	public List<VideoView> videoViews;

	public List<Object> medias;
	public boolean hasMedias;
	public String lectureId;

	/**
	 * Replaces medias with a new list on each call: audio first, then video, skipping null or
	 * empty sources. Example: two audio and one video give three items, audio at indexes 0 and 1.
	 */
	public void buildMedias(){
		medias = new ArrayList<>();
		if (audioListViews != null && !audioListViews.isEmpty()){
			medias.addAll(audioListViews);
		}
		if (videoViews != null && !videoViews.isEmpty()){
			medias.addAll(videoViews);
		}
	}

	/**
	 * Reads the list, not the field of the same name; false before buildMedias runs or when both
	 * sources were empty.
	 */
	public boolean hasMedias(){
		return medias != null && !medias.isEmpty();
	}
}
