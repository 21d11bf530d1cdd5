/*
 * A closable vote panel shown over a slide page that wraps a LectureVoteView. It forwards vote
 * data and the vote-posting listener to the inner view, slides in from the bottom through show and
 * out through the close button, and tells a VoteStateListener after each change whether the vote
 * is open. voted and voteOpen are plain flags that callers can also set directly, without any
 * animation.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

/**
 * ppt 页面对应的投票View
 */

public class LecturePptVoteView extends FrameLayout {

    private LectureVoteView voteView;
    private View closeView;
    private LectureVoteView.PostVoteListener postVoteListener;
    private VoteStateListener closeListener;
    private boolean voted;
    private boolean voteOpen = true;

    public LecturePptVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LecturePptVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_ppt_vote_view, this);
        voteView = (LectureVoteView) findViewById(R.id.ppt_vote_view);
        closeView = findViewById(R.id.p_close_vote);

        if (postVoteListener != null) {
            voteView.setOnPostVoteListener(postVoteListener);
        }
        closeView.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View view) {
        // The slide-out runs only when the view is not GONE, but the flag is cleared and the
        // listener told false in both cases.
        if (getVisibility() != View.GONE) {
            AnimUtils.hideBottomViewWithAnim(this);
        }

        voteOpen = false;

        if (closeListener != null) {
            closeListener.onVoteStateChanged(this, false);
        }
    }

    public boolean isVoteOpen() {
        return voteOpen;
    }

    public boolean isVoted() {
        return voted;
    }


    public void setVoteData(String lectureId, VoteDataView voteDataView) {
        bindVoteData(lectureId, voteDataView, false);
    }

    /**
     * voted mirrors the data's isVote; disableVoted is passed unchanged to the inner view.
     */
    public void bindVoteData(String lectureId, VoteDataView voteDataView, boolean disableVoted) {
        voted = voteDataView.isVote;
        voteView.bindVoteData(lectureId, voteDataView, disableVoted);
    }

    /**
     * When the view is already visible this does nothing, not even notify the listener; otherwise
     * it marks the vote open, slides in and reports true.
     */
    public void show() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        voteOpen = true;
        AnimUtils.showBottomViewWithAnim(this);

        if (closeListener != null) {
            closeListener.onVoteStateChanged(this, voteOpen);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnPostVoteListener(LectureVoteView.PostVoteListener listener) {
        // Only the first non-null listener is kept and later ones are ignored; if the inner view
        // already exists it is wired at once.
        if (postVoteListener == null) {
            postVoteListener = listener;
            if (voteView != null) {
                voteView.setOnPostVoteListener(postVoteListener);
            }
        }
    }

    public void setOnVoteCloseListener(VoteStateListener closeListener) {
        this.closeListener = closeListener;
    }


    public void setViewWidth(int viewWidth) {
        // The inner vote view gets the given width less 16 dp, so 360 px at a density of 2 gives
        // 360 - 32 = 328 px.
        voteView.setViewWidth(viewWidth - PixelUtils.dp2px(16));
    }

    /**
     * Sets the flag only; visibility and the listener are left unchanged.
     */
    public void setVoteOpen(boolean voteOpen) {
        this.voteOpen = voteOpen;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
