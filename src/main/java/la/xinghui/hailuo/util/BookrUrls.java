/*
 * Builds the API base url from RestClient.BASE_URL and decides whether a page url belongs to one
 * of the app's own hosts in APP_HOSTS.
 */
package la.xinghui.hailuo.util;

import android.net.Uri;
import android.text.TextUtils;

import la.xinghui.hailuo.api.RestClient;

/**
 * 应用自己的网页与接口地址
 */
public class BookrUrls {

    /** 应用自己的主机：这些页面加载时带上登录请求头 */
    private static final String[] APP_HOSTS = {"api.example", "www.service.example"};

    /**
     * 接口地址（含版本），如 https://api.example/api/app/4.0
     */
    public static String getAppVersionUrl() {
        String base = RestClient.BASE_URL;
        // Only one trailing slash is removed: "…/4.0/" becomes "…/4.0".
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * 不是应用自己主机的网页返回 true
     */
    public static boolean isOutsideBookrHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return true;
        }
        for (String appHost : APP_HOSTS) {
            // The match is exact and case-sensitive, so a subdomain of a listed host counts as
            // outside.
            if (host.equals(appHost)) {
                return false;
            }
        }
        return true;
    }
}
