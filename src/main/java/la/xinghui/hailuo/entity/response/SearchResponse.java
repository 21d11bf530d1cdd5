/*
 * Wraps search results grouped into category blocks and offers a lookup by category, per-category
 * totals and a list of non-empty blocks. All three methods read the same list field and handle a
 * null list without throwing.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.search.SearchBlock;

public class SearchResponse {
    public List<SearchBlock> list;
    public int total = 0;

    /**
     * 按Category获取
     */
    public SearchBlock getByCategory(String category) {
        if (list == null) return null;
        for (SearchBlock searchBlock : list) {
            if (category.equals(searchBlock.category)) {
                return searchBlock;
            }
        }
        return null;
    }


    /**
     * 获取统计List
     */
    public int[] calCounts() {
        // Slot 0 holds the overall total, then slots 1 to 5 hold totals for Lecture, Album,
        // DailyAudio, Article and User in that order. Unknown categories are ignored, and a
        // repeated category keeps the last block's total. For example, blocks Lecture 3 and User 7
        // with total 10 give {10, 3, 0, 0, 0, 7}.
        int[] counts = new int[]{0, 0, 0, 0, 0, 0};
        counts[0] = total;
        if (list != null) {
            for (SearchBlock searchBlock : list) {
                switch (searchBlock.category) {
                    case "Lecture":
                        counts[1] = searchBlock.total;
                        break;
                    case "Album":
                        counts[2] = searchBlock.total;
                        break;
                    case "DailyAudio":
                        counts[3] = searchBlock.total;
                        break;
                    case "Article":
                        counts[4] = searchBlock.total;
                        break;
                    case "User":
                        counts[5] = searchBlock.total;
                        break;
                    default:
                        break;
                }
            }
        }
        return counts;
    }

    /**
     * 剔除无数据的block
     *
     * @return block list
     */
    public List<SearchBlock> getAll() {
        // A null list yields null, while a list whose blocks are all empty yields an empty list.
        if (list == null) {
            return null;
        }
        List<SearchBlock> results = new ArrayList<>();
        for (SearchBlock searchBlock : list) {
            if (searchBlock.list != null && !searchBlock.list.isEmpty()) {
                results.add(searchBlock);
            }
        }
        return results;
    }

}
