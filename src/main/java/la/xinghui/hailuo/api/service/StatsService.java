/*
 * Declares Retrofit calls that upload usage statistics, one at a time or in batches, and fetch
 * system settings, all at absolute URLs. The settings reply nests configuration for statistics,
 * the splash screen and LeanCloud, plus an etiquette string. SplashItem takes its identity from
 * splashId alone, so sets and lookups treat two entries with the same id as the same item whatever
 * their other fields hold.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.DownloadItem;
import la.xinghui.hailuo.stats.StatsDataObject;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface StatsService {
    @POST("https://www.service.example/api/app/4.0/stats/collect")
    Observable<ResponseBody> collect(@Body StatsDataObject dataObject);

    @POST("https://www.service.example/api/app/4.0/stats/collect/batch")
    Observable<ResponseBody> batchCollect(@Body List<StatsDataObject> dataObjectList);

    @GET("https://www.service.example/api/app/4.0/settings/sys")
    Observable<SysSettingsResponse> getSysConfig();

    class LeanCloudConfig {
        public String apiUrl;
        public String rtmUrl;

    }

    class StatsConfig {
        /**
         * A boxed Long, so it is null when the reply omits it, and unboxing it without a check
         * throws.
         */
        public Long count;
    }

    class SplashConfig {
        /**
         * Starts as an empty list, so it is non-null when the object is built directly; a
         * converter filling it from a reply can still replace it.
         */
        public List<SplashItem> list = new ArrayList<>();
    }

    class IntegralConfig {
        public boolean show = false;
        public String link;
    }

    class SplashItem extends DownloadItem {
        public String splashId;
        public String poster;
        public boolean ignored;
        public long start;
        public long end;
        public String actionUrl;

        @Override
        public boolean equals(Object o) {
            // Two items are equal only when both are exactly SplashItem and share a splashId.
            // splashId must be non-null here and in hashCode.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SplashItem that = (SplashItem) o;
            return splashId.equals(that.splashId);
        }

        @Override
        public int hashCode() {
            // Hashes only splashId so that items equal under equals land in the same hash bucket.
            return splashId.hashCode();
        }
    }

    class SysSettingsResponse {
        public StatsConfig statsConfig;  // 统计配置
        public SplashConfig splashConfig;  // 开屏配置
        public LeanCloudConfig leanCloudConfig;
        public String etiquette;
    }
}
