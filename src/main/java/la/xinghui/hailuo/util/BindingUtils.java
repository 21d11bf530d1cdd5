/*
 * Binding helpers for the replay list. Three forward unchanged to BindingAdapters, one picks white
 * or black text by play state, and one loads an image url into a SimpleDraweeView.
 */
package la.xinghui.hailuo.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.app.App;

/**
 * 回放列表的 *BindingImpl 用到的绑定方法
 */
public class BindingUtils {

    public static int getVisibilityForFlag(int flag) {
        return BindingAdapters.getVisibilityForFlag(flag);
    }

    public static int getPlayStateColor(String audioId, int playState) {
        return BindingAdapters.getPlayStateColor(audioId, playState);
    }

    public static void bindDownloadFlag(TextView textView, int flag, String progress, int errorCode) {
        BindingAdapters.bindDownloadFlag(textView, flag, progress, errorCode);
    }

    /**
     * 正在播放用白色，否则黑色
     */
    public static int getThemeTextColor(boolean playing) {
        return App.instance.getResources().getColor(playing ? R.color.white : R.color.black);
    }

    public static void bindImageUrl(SimpleDraweeView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            // The cast picks the String overload, since a bare null would be ambiguous between
            // setImageURI(String) and setImageURI(Uri). Empty urls take this null path too.
            imageView.setImageURI((String) null);
        } else {
            imageView.setImageURI(url);
        }
    }
}
