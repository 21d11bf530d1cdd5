package la.xinghui.hailuo.ui.lecture;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.ui.lecture.gift.GiftModel;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.view.dialog.gift.LectureGiftDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.entity.UserInfo2;

/**
 * 课堂里几个共用的弹窗：消息的操作菜单、课件不能下载的提示、送礼物。
 */
public class LectureDialogHelper {

    /**
     * 点一条弹幕/消息弹出的操作菜单：未结束时有“回复”，标题消息有“查看”，再加“复制”，可删除时有“删除”。
     */
    public static <T> void showOperationSheet(Context context, T item, boolean isEnd, boolean isTitle,
                                              boolean canDelete, String content, ItemOperCallback<T> listener) {
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (isTitle) {
            labels.add("查看");
            actions.add(() -> {
                if (listener != null) {
                    listener.onView(item);
                }
            });
        }
        if (!isEnd) {
            labels.add("回复");
            actions.add(() -> {
                if (listener != null) {
                    listener.onReply(item);
                }
            });
        }
        labels.add("复制");
        actions.add(() -> HailuoUtils.copyToClipboard(context, content));
        if (canDelete) {
            labels.add("删除");
            actions.add(() -> {
                if (listener != null) {
                    listener.onDelete(item);
                }
            });
        }
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    actions.get(which).run();
                })
                .show();
    }

    public static void showNoPptDownloadTips(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("该课件暂不支持下载")
                .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 送礼物：选好讲师和礼物后，在 giftView 上播放送礼动画，并在课堂里发一条礼物消息。
     */
    public static void showGiftDialog(Activity activity, String lectureId, GiftView giftView, MessageAgent messageAgent) {
        new LectureGiftDialog(activity, lectureId, (userId, gift, tips) -> {
            UserInfo2 me = HailuoUtils.loadCurrentUser();
            GiftModel model = new GiftModel(gift.giftId, gift.name, gift.icon,
                    me == null ? null : me.getName(), me == null ? null : me.getAvatarUrl(), 1);
            if (giftView != null) {
                giftView.addGift(model);
            }
            if (messageAgent != null) {
                AVIMLectureGiftMessage message = new AVIMLectureGiftMessage();
                message.setText(tips);
                Map<String, Object> attrs = messageAgent.buildCustomMsgAttrs();
                attrs.put("giftId", gift.giftId);
                attrs.put("toUserId", userId);
                message.setAttrs(attrs);
                messageAgent.sendMsg(message);
            }
        }).show();
    }
}
