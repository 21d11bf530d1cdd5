/*
 * Extends a post with bindable comment data and a data-binding adapter that renders those comments
 * as a frozen preview list. Every comment mutator edits the same list and notifies one property
 * id, so bound views re-read `getComments` and `setAdapter` rebuilds the preview.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.ui.circle.main.CircleCommentsItemAdapter;
import la.xinghui.hailuo.util.ViewUtils;

public class TopicPostListView extends TopicPostView implements Serializable {
    public boolean isExpand;
    public TopicService.Vote vote;

    public static final int ITEM_NORMAL_POST = 0;
    public static final int ITEM_VOTE = 1;

    public int itemType = ITEM_NORMAL_POST;
    private List<TopicPostReplyView> comments;

    /**
     * An empty or null list hides the view. Otherwise each reply becomes one row, and a "see more"
     * row is appended when `commentNum` exceeds 2. For example, two replies with `commentNum` 5
     * give three rows.
     */
    @BindingAdapter({"topicComments", "commentNum"})
    public static void setAdapter(RecyclerView rv, List<TopicPostReplyView> replyViews, int commentNum) {
        if (replyViews == null || replyViews.isEmpty()) {
            rv.setVisibility(View.GONE);
            return;
        }


        rv.setVisibility(View.VISIBLE);

        List<String> relies = new ArrayList<>();
        for (TopicPostReplyView r : replyViews) {
            relies.add(r.buildAggregateReplyContent());
        }
        if (commentNum > 2) {
            relies.add(ViewUtils.coloredText("查看更多评论", R.color.Y1));
        }

        CircleCommentsItemAdapter adapter = new CircleCommentsItemAdapter(rv.getContext(), relies);

        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        // Freezing layout stops the preview list from scrolling or re-laying out on its own.
        rv.setLayoutFrozen(true);
    }

    /**
     * `comments` must already be set through `setComments`, or this throws `NullPointerException`.
     */
    public void addComment(int pos, TopicPostReplyView replyView) {
        comments.add(pos, replyView);
        notifyPropertyChanged(11);
    }

    @Bindable
    public List<TopicPostReplyView> getComments() {
        return comments;
    }

    /**
     * Removes the first entry equal to `reply`, meaning the same `commentId` and `postId`, not
     * necessarily the same object.
     */
    public void removeComment(TopicPostReplyView reply) {
        comments.remove(reply);
        notifyPropertyChanged(11);
    }

    public void setComments(List<TopicPostReplyView> comments) {
        this.comments = comments;
        notifyPropertyChanged(11);
    }

    public void removeComment(int pos) {
        comments.remove(pos);
        notifyPropertyChanged(11);
    }


}
