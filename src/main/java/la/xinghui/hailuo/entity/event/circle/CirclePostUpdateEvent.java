/*
 * Carries one CirclePostDetailView and the flag isNewAdded. A receiver uses the flag to choose
 * between inserting the post and replacing an existing one.
 */
package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;

/**
 * A circle post was added (isNewAdded) or edited.
 */
public class CirclePostUpdateEvent {
    public CirclePostDetailView postView;
    public boolean isNewAdded;

    public CirclePostUpdateEvent(CirclePostDetailView postView, boolean isNewAdded) {
        this.postView = postView;
        this.isNewAdded = isNewAdded;
    }
}
