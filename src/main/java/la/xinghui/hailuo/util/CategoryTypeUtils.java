package la.xinghui.hailuo.util;

/**
 * 下载分类类型：1 每日音频、2 专栏、3 讲座回放是音频；21、5、31 是视频
 */
public class CategoryTypeUtils {

    public static boolean isAudioCategory(int categoryType) {
        return categoryType == 1 || categoryType == 2 || categoryType == 3;
    }
}
