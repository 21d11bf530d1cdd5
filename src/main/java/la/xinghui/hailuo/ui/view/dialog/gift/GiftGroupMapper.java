/*
 * Stateless RxJava map step, shared through one instance, that splits a gift response's flat gift
 * list into pages and stores those pages back on the same response object.
 */
package la.xinghui.hailuo.ui.view.dialog.gift;

import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class GiftGroupMapper implements Function<LectureService.LectureGiftResponse, LectureService.LectureGiftResponse> {
    public static final GiftGroupMapper INSTANCE = new GiftGroupMapper();

    private GiftGroupMapper() {
    }

    @Override
    public final LectureService.LectureGiftResponse apply(LectureService.LectureGiftResponse lectureGiftResponse) throws Exception {
        // 按每页6个礼物分组
        int giftCountPerPage = 6;
        lectureGiftResponse.groupList = Utils.groupListByQuantity(lectureGiftResponse.list, giftCountPerPage);
        // The same response object is returned, so this step changes its input in place rather
        // than building a new one.
        return lectureGiftResponse;
    }
}
