/*
 * Colours every case-insensitive occurrence of a keyword in a Spannable with a fixed orange-yellow
 * foreground span. An instance keeps the keyword given to setKeyword and passes it to the static
 * method, which can also be called directly with any term.
 */
package la.xinghui.hailuo.highlight;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * 搜索结果里把关键词标成高亮色：所有出现处，不分大小写。
 */
public class HighlightHelper {
    /** 高亮色 */
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#F8A700");

    protected final Context context;
    private String keyword;

    public HighlightHelper(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void highlight(Spannable text) {
        highlight(context, text, keyword);
    }

    public static void highlight(Context context, Spannable text, String term) {
        // Null text or an empty term leaves the text unchanged; a helper whose keyword was never
        // set also ends here.
        if (text == null || TextUtils.isEmpty(term)) {
            return;
        }
        // Both strings are lowercased with Locale.ROOT, so matching does not depend on the device
        // language; match offsets are taken from the lowercased copy.
        String source = text.toString().toLowerCase(Locale.ROOT);
        String target = term.toLowerCase(Locale.ROOT);
        int from = 0;
        int index;
        while ((index = source.indexOf(target, from)) >= 0) {
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + target.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: term "aa"
            // in "aaaa" marks 0–2 and 2–4, not 1–3.
            from = index + target.length();
        }
    }
}
