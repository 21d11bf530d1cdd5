package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;

/**
 * A page of daily audios in which each item knows its day group (groupList, childIndex), plus
 * the header ad and share config of the list.
 */
public class GroupAudioListViewResponse extends PageResponse<AudioListView> {
    public AdView ad;
    public ShareConfigView shareConfig;

    public boolean hasAd() {
        return ad != null && ad.adId != null && ad.image != null;
    }
}
