/*
 * Binds each PostListView into a topic list row and routes the row's taps. A like tap goes to the
 * one OnLikeListener the owner registers. A share tap opens a share board built from the post's
 * own share config. A tap on the row opens the post's comment page through a URL intent built from
 * its postId.
 */
package la.xinghui.hailuo.ui.post.topic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.databinding.post.TopicListItemBinding;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.view.CustomShareBoard;

public class PostListItemAdapter extends SingleBindAdapter<PostListView, TopicListItemBinding> {
    private Context context;
    private OnLikeListener likeListener;

    public PostListItemAdapter(Context context, List<PostListView> datas) {
        super(R.layout.new_topic_rv_item, datas);
        this.context = context;
    }

    public interface OnLikeListener {
        void onLike(PostListView post);
    }

    public void setLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * With no listener registered, a like tap is silently dropped.
     */
    private void onLikeClick(PostListView postListView, View v) {
        if (likeListener != null) {
            likeListener.onLike(postListView);
        }
    }

    /**
     * Casts context to Activity, so the adapter must be built with an Activity context or a share
     * tap throws ClassCastException.
     */
    private void onShareClick(final PostListView postListView, View v) {
        new CustomShareBoard((Activity) context, postListView.shareConfig)
                .show();
    }

    @Override
    public void convert(final PostListView item, int position, TopicListItemBinding binding, BaseBindViewHolder<TopicListItemBinding> holder) {
        binding.setItem(item);
        binding.likeBtn.setOnClickListener(v -> PostListItemAdapter.this.onLikeClick(item, v));
        // Forwarding to the root's performClick makes a tap on the text behave like a tap on the
        // row view itself.
        binding.contentText.setOnClickListener(v -> binding.getRoot().performClick());
        binding.shareBtn.setOnClickListener(v -> PostListItemAdapter.this.onShareClick(item, v));
    }

    @Override
    public void onItemClick(View v, PostListView item, int position) {
        // The URL carries the post id and fromList=true, and SysUtils.sendUrlIntent dispatches it
        // with the adapter's context.
        String url = String.format("bookr://club.bookr/post_comment?postId=%s&fromList=true",
                item.postId);
        SysUtils.sendUrlIntent(context, url);
    }
}
