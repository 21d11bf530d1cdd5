package la.xinghui.hailuo.ui.lecture;

/**
 * 消息列表里一条消息的操作回调：查看、回复、删除。
 */
public interface ItemOperCallback<T> {

    void onView(T data);

    void onReply(T data);

    void onDelete(T data);
}
