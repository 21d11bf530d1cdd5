package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;

/**
 * A page of daily audios as the server sends it: one group per day, newest first.
 */
public class AudioListResponse {

    public static class AudioGroup {
        public String date;
        public List<AudioListView> list = new ArrayList<>();
    }

    public List<AudioGroup> list = new ArrayList<>();
    public int skip;
    public boolean hasMore;
    public AdView ad;
    public ShareConfigView shareConfig;

    /**
     * Flattens the day groups into one list. Every item gets its day (date), the items of its day
     * (groupList) and its place among them (childIndex), so a tap can play the whole day.
     */
    public GroupAudioListViewResponse toAudioListViewResponse() {
        GroupAudioListViewResponse response = new GroupAudioListViewResponse();
        response.skip = skip;
        response.hasMore = hasMore;
        response.ad = ad;
        response.shareConfig = shareConfig;
        List<AudioListView> all = new ArrayList<>();
        if (list != null) {
            for (AudioGroup group : list) {
                if (group == null || group.list == null) {
                    continue;
                }
                for (int i = 0; i < group.list.size(); i++) {
                    AudioListView item = group.list.get(i);
                    if (item.date == null) {
                        item.date = group.date;
                    }
                    item.groupList = group.list;
                    item.childIndex = i;
                    all.add(item);
                }
            }
        }
        response.list = all;
        return response;
    }
}
