/*
 * Declares the Retrofit endpoints for the home screens: article and daily audio lists, audio
 * detail and likes, reshuffled lecture and album picks, search, the lecturer home page and the app
 * version check. Each method returns an RxJava Observable of the parsed response, write calls
 * return the raw ResponseBody, and list calls page with a skip offset. The nested classes are
 * response shapes; CheckVersionResponse also implements Parcelable so a version-check result can
 * be put into a Bundle or Intent and rebuilt field by field.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.entity.response.ArticleListResponse;
import la.xinghui.hailuo.entity.response.AudioDetailResponse;
import la.xinghui.hailuo.entity.response.AudioListResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AlbumHomeView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.FreeLectureView;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.HomePopAdView;
import la.xinghui.hailuo.entity.ui.home.LectureItemView;
import la.xinghui.hailuo.entity.ui.home.lecturer.LectureListView;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeService {

    int APP_TYPE = 4;

    class GetHotSearchResponse {
        public List<String> tags;
    }

    @GET("article/list")
    Observable<ArticleListResponse> getArticles(@Query("skip") int pos);

    @GET("audio/daily/list")
    Observable<AudioListResponse> getAudioList(@Query("skip") int pos);

    /**
     * category, reverse and skip all go in the query string; the response adds a title, brief,
     * image and share config on top of the paged list.
     */
    @GET("audio/daily/recommend/list")
    Observable<AudioRecommendListResponse> getAudioRecommendList(@Query("category") String category, @Query("reverse") boolean reverse, @Query("skip") int pos);

    @GET("audio/player/view")
    Observable<AudioDetailResponse> getAudioDetail(@Query("audioId") String audioId, @Query("hasList") boolean hasList);

    @FormUrlEncoded
    @POST("audio/player/like")
    Observable<ResponseBody> likeAudio(@Field("audioId") String audioId);

    @GET("home/lecture/change")
    Observable<ChangeLectureResponse> changeLecture();

    @GET("home/album/change")
    Observable<ChangeAlbumResponse> changeAlbum();

    @GET("search")
    Observable<SearchResponse> search(@Query("skip") int skip, @Query("term") String term, @Query("category") String category);

    @GET("search/hot")
    Observable<List<SearchHotKey>> getHotSearchKeys();

    @GET("https://www.app-server.example/api/app/4.0/system/version/check")
    Observable<CheckVersionResponse> checkVersion(@Query("appType") int appType, @Query("version") int version);

    /**
     * 导师主页接口
     */
    @GET("lecturer/home")
    Observable<GetHomeDataResponse> home();

    //我的导师主页入口数据
    class GetMyLecturesResponse {
        public List<LectureListView> lectures;
    }

    @GET("lecturer/list")
    Observable<GetMyLecturesResponse> listMyLectures();

    class ChangeLectureResponse {
        public List<LectureItemView> list;
    }

    class ChangeAlbumResponse {
        public List<AlbumHomeView> list;
    }

    class GetFreeLectureResponse {
        public List<FreeLectureView> list;
    }

    class GetHomePopAdResponse {
        public List<HomePopAdView> list;
    }

    class AudioRecommendListResponse extends PageResponse<AudioListView> {
        public String title;
        public String brief;
        public String imgUrl;
        public ShareConfigView shareConfig;
    }

    class CheckVersionResponse implements Parcelable {
        public int version;
        /**
         * forceUpdate starts as false.
         */
        public boolean forceUpdate = false;
        public String title;
        public String desc;
        public String url;
        public long statsConfig;

        public CheckVersionResponse() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six fields in a fixed order that the Parcel constructor must read back in the
         * same order; the boolean goes out as one byte, 1 for true and 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.version);
            dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.url);
            dest.writeLong(this.statsConfig);
        }

        /**
         * Reads in exactly the order writeToParcel wrote; any nonzero byte is taken as true, so a
         * written 1 restores forceUpdate to true.
         */
        protected CheckVersionResponse(Parcel in) {
            this.version = in.readInt();
            this.forceUpdate = in.readByte() != 0;
            this.title = in.readString();
            this.desc = in.readString();
            this.url = in.readString();
            this.statsConfig = in.readLong();
        }

        /**
         * CREATOR is the static field Android's Parcelable mechanism looks up to rebuild
         * instances; newArray only allocates an empty array of the requested size.
         */
        public static final Creator<CheckVersionResponse> CREATOR = new Creator<CheckVersionResponse>() {
            @Override
            public CheckVersionResponse createFromParcel(Parcel source) {
                return new CheckVersionResponse(source);
            }

            @Override
            public CheckVersionResponse[] newArray(int size) {
                return new CheckVersionResponse[size];
            }
        };
    }
}
