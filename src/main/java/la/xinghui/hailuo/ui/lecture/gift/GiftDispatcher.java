/*
 * Routes incoming gift models to a pool of gift frames. A model that no frame matches goes onto
 * the queue, and the first frame that is not playing takes the next queued model. When that
 * frame's animation set ends, it pulls again while the queue still holds models. Frames must be
 * registered through addFrame before gifts arrive; otherwise dispatchIdle finds no frame and the
 * models stay queued.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列逻辑
 */
public class GiftDispatcher {

    List<GiftFrameLayout> frames = new ArrayList<>();
    GiftQueue queue = new GiftQueue();

    public void addFrame(GiftFrameLayout frame) {
        frames.add(frame);
    }

    /**
     * Scans frames in the order they were added and returns the first whose playing flag is false,
     * or null when every frame is busy or none was registered.
     */
    private GiftFrameLayout findIdleFrame() {
        for (GiftFrameLayout frame : frames) {
            if (!frame.isPlaying()) {
                return frame;
            }
        }
        return null;
    }

    public void addGift(GiftModel model) {
        GiftFrameLayout matchingGiftFrame = findMatching(model);
        if (matchingGiftFrame != null) {
            // Merging adds the new count to the frame's current one, so a frame showing 3 that
            // receives a model with giftCount 2 ends at 5.
            matchingGiftFrame.setRepeatCount(model.giftCount + matchingGiftFrame.getRepeatCount());
        } else {
            queue.add(model);
            dispatchIdle();
        }
    }

    private GiftFrameLayout findMatching(GiftModel model) {
        return null;
    }


    public void dispatchIdle() {
        GiftFrameLayout idleFrame = findIdleFrame();
        if (idleFrame != null) {
            playNext(idleFrame);
        }
    }

    /**
     * The end listener calls playNext again on the same frame, so one frame keeps draining the
     * queue until it is empty.
     */
    public void playNext(final GiftFrameLayout frame) {
        GiftModel next = queue.poll();
        if (next == null)
            return;
        frame.setModel(next);
        AnimatorSet animationSet = frame.playAnimation(next.giftCount);
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                synchronized (queue) {
                    if (!queue.isEmpty()) {
                        playNext(frame);
                    }
                }
            }
        });
    }
}
