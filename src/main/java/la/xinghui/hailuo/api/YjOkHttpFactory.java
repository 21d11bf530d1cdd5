/*
 * Builds one OkHttpClient lazily and shares it. Interceptors run in the order they are added:
 * addCommonHeaders sees the request's real URL first, then rewriteHost swaps the scheme, host and
 * port.
 */
package la.xinghui.hailuo.api;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.util.BookrUrls;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用统一的 OkHttpClient：接口请求和图片加载共用。
 * 每个请求带上公共头，登录令牌只发给应用自己的主机(BookrUrls)；设置了 API 主机
 * (RestClient.setApiHost 或系统属性 hailuo.api.host)时，把所有 http(s) 请求的 scheme/host/port 改写到该主机，
 * 原主机名放在 X-Original-Host 头里。
 */
public class YjOkHttpFactory {
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    private static OkHttpClient client;

    public static synchronized OkHttpClient create() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(YjOkHttpFactory::addCommonHeaders)
                    .addInterceptor(YjOkHttpFactory::rewriteHost)
                    .build();
        }
        return client;
    }

    private static okhttp3.Response addCommonHeaders(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Checked before the rewrite, so a foreign host's request is still sent without the token
        // even when it is redirected to the override host.
        boolean outside = BookrUrls.isOutsideBookrHost(request.url().toString());
        for (Map.Entry<String, String> header : RestClient.buildRequestHeaders().entrySet()) {
            // A header that the request already sets wins over the common one; the token header is
            // left out for outside hosts.
            if (request.header(header.getKey()) == null && !(outside && header.getKey().equals(RestClient.TOKEN_HEADER))) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }

    private static okhttp3.Response rewriteHost(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        HttpUrl target = RestClient.getApiHostUrl();
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        HttpUrl rewritten = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(rewritten)
                .header(ORIGINAL_HOST_HEADER, url.host())
                .build());
    }
}
