/*
 * Subclass that reuses HighlightHelper's case-insensitive keyword colouring unchanged, needing
 * only a Context.
 */
package la.xinghui.hailuo.helper;

import android.content.Context;

import la.xinghui.hailuo.highlight.HighlightHelper;

/**
 * 课程搜索结果的关键词高亮，规则同 HighlightHelper
 */
public class SearchHighlighter extends HighlightHelper {

    public SearchHighlighter(Context context) {
        super(context);
    }
}
