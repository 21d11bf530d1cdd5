/*
 * Declares the Retrofit endpoints for lectures: joining and quitting, enrolment and free playback
 * enrolment, category and series lists, member search, materials and PPTs, Q&A, gifts, votes and
 * message history. Each method returns an RxJava Observable of the parsed response;
 * @FormUrlEncoded calls send form fields, while addComment and postVote send a whole object as the
 * body. Many nested classes extend PageResponse to add fields to a paged list, and
 * GetEnrollUserListResponse carries host and speaker ids with helpers that check a user id against
 * them.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.LectureSearchView;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.response.GetLectureHistoryListResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.entity.ui.lecture.LectureSeriesView;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LectureService {

    int LECTURE_MATERIAL_TYPE_PPT = 0;
    int LECTURE_MATERIAL_TYPE_TEXT = 1;
    int LECTURE_MATERIAL_TYPE_VOTE = 2;

    /**
     * 讲座详情
     */
    class JoinLectureResponse {
        /**
         * isLandscape starts as true; the other fields start null.
         */
        public List<PptMaterialView> materials;
        public LectureDetailView detail;
        public boolean isLandscape = true;
        public String voteId;
        public VideoView video;
    }

    class VoteForm {
        /**
         * Body object for postVote, which sends both fields in the request.
         */
        public String voteId;
        public List<Integer> options;
    }

    @FormUrlEncoded
    @POST("lecture/join")
    Observable<JoinLectureResponse> joinLecture(@Field("lectureId") String lectureId);

    @GET("lecture/vote/detail")
    Observable<VoteDetailResponse> voteDetail(@Query("voteId") String voteId);

    @FormUrlEncoded
    @POST("lecture/quit")
    Observable<ResponseBody> quitLecture(@Field("lectureId") String lectureId);

    class ListCategoryResponse {
        public List<CategoryItem> list;
    }

    /**
     * A category name with its tags, Parcelable so it can travel in an Intent or Bundle.
     */
    public static class CategoryItem implements Parcelable {
        public String name;
        public List<String> tags;

        public CategoryItem() {
        }

        /**
         * Must read name and then tags, the order writeToParcel writes them; createStringArrayList
         * is the read counterpart of writeStringList.
         */
        public CategoryItem(Parcel parcel) {
            name = parcel.readString();
            tags = parcel.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeStringList(this.tags);
        }

        public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
            @Override
            public CategoryItem createFromParcel(Parcel source) {
                return new CategoryItem(source);
            }

            @Override
            public CategoryItem[] newArray(int size) {
                return new CategoryItem[size];
            }
        };
    }

    @GET("lecture/list/category")
    Observable<ListCategoryResponse> listLecturesAndCategories();

    class ListLectureResponse extends PageResponse<LectureHomeView> {
        public AdView ad;
        public List<LectureHomeView> goings;
        /**
         * mergeList starts as an empty list, while goings starts null.
         */
        public List<LectureHomeView> mergeList = new ArrayList<>();

        /**
         * Returns true only when ad, its adId and its image are all non-null; any one of them null
         * gives false.
         */
        public boolean hasAd() {
            if (ad == null || ad.adId == null || ad.image == null) {
                return false;
            }
            return true;
        }
    }

    @GET("lecture/list/more/split")
    Observable<ListLectureResponse> loadByCategory(@QueryMap Map<String, Object> options);

    class GetLectureOngoingListResponse extends PageResponse<LectureHomeView> {
    }

    class GetMsgRecordListResponse extends PageResponse<MsgRecordView> {
    }

    class ListLectureMaterialResponse extends PageResponse<MaterialView> {
        public int firstUnsentPos = 0;
    }

    class LecturePPTItem {
        /**
         * type is a plain int; the two constants are the values named for it, and nothing in this
         * class checks that it holds one of them.
         */
        public static final int TYPE_CMD = 1;
        public static final int TYPE_PPT = 2;
        public int type;
        public String pptUrl;
        public String cmd;
    }

    class ListLecturePPTResponse {
        public String email;
        public List<String> list;
        public String cmd;
    }

    class ListAudioResponse {
        public List<AudioView> list2;
        public AdView ad;
    }

    class GetAudioResponse {
        public Long audioDuration;
        public List<String> ppts = new ArrayList<>();

        public String audioUrl;
        public String poster;
    }

    @GET("lecture/member/search")
    Observable<GetEnrollUserListResponse> lectureMembersSearch(@Query("lectureId") String lectureId, @Query("term") String term, @Query("city") String city, @Query("skip") int pos);

    class GetEnrollUserListResponse extends PageResponse<UserSummary> {
        /**
         * speakerIds starts empty and hostId null, so isHost and isSpeaker give false until ids
         * are filled in.
         */
        public List<String> speakerIds = new ArrayList<>();
        public String hostId;
        public int count;
        public String mode;

        /**
         * userId is the receiver of equals, so it must not be null; a null hostId gives false
         * without comparing.
         */
        public boolean isHost(String userId) {
            return hostId != null && userId.equals(hostId);
        }

        /**
         * Scans speakerIds first and then falls back to the host check, so it matches
         * isSpeaker(id) || isHost(id); with speakerIds [a, b] and hostId h, the ids a, b and h
         * give true and c gives false.
         */
        public boolean isHostOrSpeaker(String userId) {
            if (speakerIds != null) {
                for (String speakerId : speakerIds) {
                    if (userId.equals(speakerId)) {
                        return true;
                    }
                }
            }

            return hostId != null && userId.equals(hostId);
        }

        /**
         * Linear scan of speakerIds; a null list gives false, and a host id that is not also
         * listed as a speaker gives false.
         */
        public boolean isSpeaker(String userId) {
            if (speakerIds != null) {
                for (String speakerId : speakerIds) {
                    if (userId.equals(speakerId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Puts the literal first in equals, so a null mode gives false instead of throwing.
         */
        public boolean isThirdPartyContract() {
            return "ThirdParty".equals(mode);
        }
    }

    @GET("lecture/enroll/list")
    Observable<GetEnrollUserListResponse> listLectureMembers(@Query("lectureId") String lectureId, @Query("skip") int pos);

    @GET("lecture/playback/detail")
    Observable<GetLecturePlaybackResponse> replayDetail(@Query("lectureId") String lectureId);

    /**
     * Sends an explicit pageCount beside the skip offset.
     */
    @GET("lecture/history/list")
    Observable<GetLectureHistoryListResponse> listHistoryLectures(@Query("skip") int pos, @Query("pageCount") int pageCount);

    /**
     * Sends the lecture id and an email address as form fields; the reply is the raw body.
     */
    @FormUrlEncoded
    @POST("lecture/material/download")
    Observable<ResponseBody> requestPpt(@Field("lectureId") String lectureId, @Field("email") String email);

    class EnrollLectureView {
        public String code;
        public String enrollId;
    }

    class EnrollLectureResponse {
        public EnrollLectureView detail;
    }

    @FormUrlEncoded
    @POST("lecture/enroll")
    Observable<EnrollLectureResponse> enroll(@Field("lectureId") String lectureId);

    /**
     * count is sent as the num form field alongside the lecture id.
     */
    @FormUrlEncoded
    @POST("lecture/like")
    Observable<ResponseBody> likeLiveLecture(@Field("lectureId") String lectureId, @Field("num") int count);

    @GET("lecture/material")
    Observable<ListLectureMaterialResponse> getMaterialList(@Query("lectureId") String lectureId, @Query("t") int type);

    @FormUrlEncoded
    @POST("lecture/material/mark")
    Observable<ResponseBody> markMaterialHasSent(@Field("materialId") String materialId);

    @GET("lecture/ppt")
    Observable<ListLecturePPTResponse> getHistoryPpts(@Query("lectureId") String lectureId);

    @GET("lecture/audios")
    Observable<ListAudioResponse> getHistoryAudios(@Query("lectureId") String lectureId);

    @GET("lecture/audio")
    Observable<GetAudioResponse> getLectureAllMaterials(@Query("lectureId") String lectureId);

    @FormUrlEncoded
    @POST("lecture/playback/enroll/free")
    Observable<ResponseBody> freeEnroll(@Field("lectureId") String lectureId);

    class GetSeriesResponse extends PageResponse<LectureSeriesView> {
        public long lastUpdateTime;
    }

    @GET("lecture/series/list")
    Observable<GetSeriesResponse> listSerialLectures(@Query("skip") int pos);

    class GetLectureQAListResponse {
        public int count;
        public List<LectureQAView> list = new ArrayList<>();
        public List<String> speakerIds = new ArrayList<>();
        public String hostId;

        /**
         * Builds a new list on each call holding hostId when it is set, so the result has zero or
         * one element and changing it does not touch this object.
         */
        public List<String> hostIds() {
            List<String> ids = new ArrayList<>();
            if (hostId != null) {
                ids.add(hostId);
            }
            return ids;
        }
    }

    /**
     * 讲座问答
     */
    @GET("lecture/qa/list")
    Observable<GetLectureQAListResponse> fetchCommentList(@Query("lectureId") String lectureId, @Query("ts") long ts);

    /**
     * The shareUserId argument goes out under the form field name userId.
     */
    @FormUrlEncoded
    @POST("lecture/gift/buy")
    Observable<BuyLectureGiftResponse> buyGift(@Field("giftId") String giftId, @Field("userId") String shareUserId);

    @GET("lecture/gift/detail")
    Observable<LectureGiftResponse> listGift(@Query("lectureId") String lectureId);

    /**
     * groupList holds gifts as a list of lists beside the flat list; points starts at 0 and
     * lecturers starts empty.
     */
    class LectureGiftResponse {
        public List<UserAvatarView> lecturers = new ArrayList<>();
        public List<List<LectureGiftView>> groupList;
        public List<LectureGiftView> list;
        public int points = 0;
        public String tips;
    }

    class BuyLectureGiftResponse {
        public int points;
        public String tips;
    }

    class AddQuestionResponse {
        public LectureQAView detail;
    }

    class AddQuestionForm {
        public String content;
        public String lectureId;
    }

    @POST("lecture/qa/add")
    Observable<AddQuestionResponse> addComment(@Body AddQuestionForm form);

    @FormUrlEncoded
    @POST("lecture/qa/like")
    Observable<ResponseBody> likeComment(@Field("questionId") String questionId);

    @FormUrlEncoded
    @POST("lecture/qa/unlike")
    Observable<ResponseBody> unlikeComment(@Field("questionId") String questionId);

    class GetQuestionDetailResponse {
        public LectureQAView qaDetail;
        public LectureDetailView detail;
    }

    @GET("lecture/question/detail")
    Observable<GetQuestionDetailResponse> getQuestionDetail(@Query("qaId") String qaId);

    /**
     * 讲座消息相关接口
     */
    @GET("lecture/msg/list")
    Observable<GetMsgRecordListResponse> getMsgList(@Query("lectureId") String lectureId, @Query("ts") long timestamp, @Query("reverse") boolean reverse, @Query("maxCount") int maxCount);

    @GET("lecture/term/list")
    Observable<SearchLectureResponse> searchLectures(@Query("term") String term, @Query("skip") int skip, @Query("count") int count);

    class SearchLectureResponse extends PageResponse<LectureSearchView> {

    }

    /**
     * Posts one message id as msgId; LiveService has its own remove call on a separate path.
     */
    @FormUrlEncoded
    @POST("lecture/msg/transient/remove")
    Observable<ResponseBody> removeTransient(@Field("msgId") String messageId);

    /**
     * Sends VoteForm as the body and returns the same VoteDetailResponse type as voteDetail.
     */
    @POST("lecture/vote")
    Observable<VoteDetailResponse> postVote(@Body VoteForm form);

}
