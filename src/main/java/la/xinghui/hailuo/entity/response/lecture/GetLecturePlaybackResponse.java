/*
 * Gathers what a lecture playback page receives and turns it into an ordered, mixed-type list of
 * display items. buildVoteListView must run before buildDisplayList for votes to appear, since it
 * wraps votes into voteList. playbackAudio is transient and is never set in this class.
 */
package la.xinghui.hailuo.entity.response.lecture;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackView;
import la.xinghui.hailuo.entity.ui.lecture.LectureQAListView;
import la.xinghui.hailuo.entity.ui.lecture.LectureRateView;
import la.xinghui.hailuo.entity.ui.lecture.LectureVoteViewList;
import la.xinghui.hailuo.entity.ui.post.content.VoteDetailView;

public class GetLecturePlaybackResponse {
    public AdView ad;
    public LecturePlaybackView detail;
    public LectureQAListView qaList;
    public List<AudioView> audios;
    public List<VideoView> videos;
    public List<VoteDetailView> votes;
    /**
     * Built from votes by buildVoteListView and stays null until that call.
     */
    public transient LectureVoteViewList voteList;
    public transient LecturePlaybackMedia playbackAudio;
    public boolean isSub;
    public ShareConfigView shareObj;
    public List<FurtherReadingView> readings;
    public int couponCount;
    public LectureRateView rate;


    /**
     * Builds the list in this order: poster, playback audio (added even when null), then optional
     * rate, Q&A and vote sections, each followed by a divider. The rate section also gets a
     * leading divider. For example, a rated lecture with 2 questions and no votes gives poster,
     * audio, divider, rate, divider, qaList, divider. detail must be non-null.
     */
    public List buildDisplayList() {

        List datas = new ArrayList();
        datas.add(detail.poster);
        datas.add(playbackAudio);
        // 直播rate读取
        if (rate != null && rate.rateNum > 0 && rate.detail != null && !TextUtils.isEmpty(rate.detail.content)) {
            datas.add(new DividerView());
            // 直播有评价
            datas.add(rate);
            datas.add(new DividerView());

        }

        // The Q&A section appears only when there is at least one question.
        if (qaList != null && qaList.questionNum > 0) {
            datas.add(qaList);
            datas.add(new DividerView());
        }

        if (voteList != null) {
            datas.add(voteList);
            datas.add(new DividerView());
        }

        return datas;
    }

    /**
     * Leaves voteList unchanged, possibly null, when votes is null or empty; otherwise the wrapper
     * holds the same list reference.
     */
    public void buildVoteListView() {
        if (votes != null && !votes.isEmpty()) {
            voteList = new LectureVoteViewList();
            voteList.votes = votes;
        }

    }


}
