/*
 * First-in, first-out queue of pending GiftModel entries. Every method synchronizes on the queue
 * object, so additions and removals from different threads do not interleave.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import java.util.LinkedList;

/**
 * 等待播放的礼物，先进先出。各方法都加锁，动画回调和添加可以在不同时机调用。
 */
public class GiftQueue {
    private final LinkedList<GiftModel> gifts = new LinkedList<>();

    public synchronized void add(GiftModel model) {
        gifts.add(model);
    }

    /**
     * 取出队首，队列为空时返回 null。
     */
    public synchronized GiftModel poll() {
        return gifts.poll();
    }

    public synchronized boolean isEmpty() {
        return gifts.isEmpty();
    }
}
