/*
 * Normalizes the category list response before the UI uses it. A null list is replaced in place
 * with an empty ArrayList, so later code that builds tabs and the popup can iterate without null
 * checks.
 */
package la.xinghui.hailuo.ui.lecture.all;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import la.xinghui.hailuo.api.service.LectureService;

/**
 * 分类列表到达界面之前的整理：没有分类时换成空列表，后面建 Tab 和弹窗时不用判空。
 */
class LectureCategoriesHandler implements Consumer<LectureService.ListCategoryResponse> {
    private final AllLecturesListActivity activity;

    LectureCategoriesHandler(AllLecturesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(LectureService.ListCategoryResponse response) {
        if (response.list == null) {
            response.list = new ArrayList<>();
        }
    }
}
