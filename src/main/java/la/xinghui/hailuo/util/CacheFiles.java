/*
 * Hands out timestamped paths for temporary images in subfolders of the app cache directory,
 * creating each subfolder on first use. The files themselves are not created here.
 */
package la.xinghui.hailuo.util;

import java.io.File;

import la.xinghui.hailuo.app.App;

/**
 * 截图、拍照、名片图片等临时文件，都放在应用缓存目录下
 */
public class CacheFiles {

    private static File dir(String name) {
        File dir = new File(App.instance.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createScreenshotFile() {
        // Names use the current millisecond, so two calls in the same millisecond return the same
        // path.
        return new File(dir("screenshot"), "screenshot_" + System.currentTimeMillis() + ".jpg");
    }

    public static File newCaptureFile() {
        return new File(dir("capture"), "capture_" + System.currentTimeMillis() + ".jpg");
    }

    public static File createCardImageFile() {
        return new File(dir("card"), "card_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 删掉名片扫描留下的图片
     */
    public static void deleteCardCache() {
        File[] files = dir("card").listFiles();
        // listFiles returns null when the folder cannot be listed. Only plain files and empty
        // subfolders get deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
