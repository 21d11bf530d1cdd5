package la.xinghui.hailuo.entity.ui.circle.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle post as its detail page shows it: the list item plus, for a question, its answers.
 */
public class CirclePostDetailView extends CirclePostListView {
    public List<CirclePostContentView> answers = new ArrayList<>();

    public CirclePostDetailView() {
    }
}
