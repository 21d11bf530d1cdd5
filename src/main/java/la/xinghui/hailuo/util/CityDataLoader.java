/*
 * Reads the province and city list shipped in the raw resource and parses it with Gson into a list
 * of provinces, each carrying its cities as children. The work is wrapped in an Observable, so
 * nothing is read until someone subscribes, and the caller picks the thread.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yj.gs.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.reactivex.Observable;
import la.xinghui.hailuo.entity.ui.CityDataBean;

/**
 * 读取随应用发布的省市数据（res/raw/address.json，AddressLoader 读的同一份）：省列表，每个省的 children 是城市
 */
public class CityDataLoader {

    /**
     * 订阅时才读文件，调用方自己切线程
     */
    public static Observable<List<CityDataBean>> loadCityData(Context context) {
        // Only the application context is captured by the lambda, so a subscription that outlives
        // an Activity does not keep that Activity alive.
        Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> {
            // try-with-resources closes the stream on success and on a parse failure; an exception
            // reaches the subscriber's onError.
            try (Reader reader = new InputStreamReader(appContext.getResources().openRawResource(R.raw.address),
                    StandardCharsets.UTF_8)) {
                // The TypeToken subclass keeps the generic element type, so Gson builds
                // CityDataBean elements and not plain maps.
                List<CityDataBean> provinces = new Gson().fromJson(reader,
                        new TypeToken<List<CityDataBean>>() {
                        }.getType());
                return provinces;
            }
        });
    }
}
