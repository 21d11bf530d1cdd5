/*
 * A collapsible vote bar in the live room that wraps a LectureVoteView and an arrow toggle.
 * showVote binds fresh data and then either keeps the bar collapsed (already voted and collapsing
 * disabled) or slides it open. Tapping the toggle calls toggleExpand, which slides the whole view
 * up or down by the inner view's height and reports the new state to a VoteStateListener when the
 * animation ends. The arrow rotation tracks the state: 180 degrees when collapsed, 0 when
 * expanded.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

/**
 * 直播间的投票View
 */

public class LectureRoomVoteView extends ConstraintLayout {

    private LectureVoteView voteView;
    private LectureVoteView.PostVoteListener postVoteListener;
    private VoteStateListener closeListener;
    private FrameLayout expandView;
    private ImageView arrowView;
    private boolean isVote;
    /**
     * Starts false, matching a collapsed bar; toggleExpand sets it only after its animation
     * finishes, and setIsVoteOpen sets it directly.
     */
    private boolean expanded = false;

    public LectureRoomVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectureRoomVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_room_vote_view, this);
        voteView = (LectureVoteView) findViewById(R.id.l_vote_view);
        expandView = (FrameLayout) findViewById(R.id.l_exp_view);
        arrowView = (ImageView) findViewById(R.id.l_exp_arrow);

        voteView.setInLecturePpt(false);

        if (postVoteListener != null) {
            voteView.setOnPostVoteListener(postVoteListener);
        }

        expandView.setOnClickListener(v -> onExpandClick(v));
    }

    private void onExpandClick(View view) {
        toggleExpand();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVote() {
        return isVote;
    }

    public void setVoteData(String lectureId, VoteDataView voteDataView) {
        bindVoteData(lectureId, voteDataView, false);
    }

    public void bindVoteData(String lectureId, VoteDataView voteDataView, boolean disableVoted) {
        isVote = voteDataView.isVote;
        voteView.bindVoteData(lectureId, voteDataView, disableVoted);
    }

    /**
     * Resets the state to collapsed, with the arrow at 180, before branching, so the toggleExpand
     * in the else branch always takes its expanding path. In the other branch the inner view is
     * hidden and any leftover translation cleared, and the listener is not notified.
     */
    public void showVote(String lectureId, VoteDataView voteDataView, boolean disableCollapse) {
        isVote = voteDataView.isVote;
        voteView.bindVoteData(lectureId, voteDataView, false);
        arrowView.setRotation(180);
        expanded = false;
        if (voteDataView.isVote && disableCollapse) {
            voteView.setVisibility(GONE);
            if (getTranslationY() != 0) {
                setTranslationY(0);
            }
        } else {
            toggleExpand();
        }
    }

    /**
     * Animates the whole view's translationY and the arrow rotation over 300ms. expanded is set
     * only when the animation ends, so a call made mid-animation still sees the old state.
     */
    public void toggleExpand() {
        // At the collapsed end position, 4 dp of the bar remains in view.
        int unexpandTY = PixelUtils.dp2px(4);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        int voteViewHeight = voteView.getMeasuredHeight();
        // The inner view's height reads 0 before it has been measured, so 104 dp is used instead;
        // without this fallback the slide would cover only the 4 dp offset.
        voteViewHeight = voteViewHeight == 0 ? PixelUtils.dp2px(104) : voteViewHeight;
        // Collapse: with a 200 px inner view and 4 dp equal to 8 px, the view moves from 0 to -192
        // px. At the end the inner view is hidden and the translation reset to 0, so the shorter
        // layout sits where the moved one stopped.
        if (expanded) {
            set.playTogether(
                    ObjectAnimator.ofFloat(this, TRANSLATION_Y, new float[]{0, -voteViewHeight + unexpandTY}),
                    ObjectAnimator.ofFloat(arrowView, ROTATION, new float[]{0, 180})
            );
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    voteView.setVisibility(GONE);
                    setTranslationY(0);
                    expanded = false;
                    if (closeListener != null) {
                        closeListener.onVoteStateChanged(LectureRoomVoteView.this, expanded);
                    }
                }
            });
            set.start();
        } else {
            // Expand: the inner view is shown and the whole view first jumps to the collapsed
            // offset so it looks unchanged, then slides back to 0 while the arrow turns from 180
            // to 0.
            voteView.setVisibility(VISIBLE);
            float firstTY = -voteViewHeight + unexpandTY;
            setTranslationY(firstTY);
            set.playTogether(
                    ObjectAnimator.ofFloat(this, TRANSLATION_Y, new float[]{firstTY, 0}),
                    ObjectAnimator.ofFloat(arrowView, ROTATION, new float[]{180, 0})
            );
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expanded = true;
                    if (closeListener != null) {
                        closeListener.onVoteStateChanged(LectureRoomVoteView.this, expanded);
                    }
                }
            });
            set.start();
        }
    }

    /**
     * Sets the flag without animating or notifying; the next toggleExpand follows this value.
     */
    public void setIsVoteOpen(boolean open) {
        expanded = open;
    }

    public void setOnPostVoteListener(LectureVoteView.PostVoteListener listener) {
        // Only the first non-null listener is kept.
        if (postVoteListener == null) {
            postVoteListener = listener;
            if (voteView != null) {
                voteView.setOnPostVoteListener(postVoteListener);
            }
        }
    }

    public void setOnVoteCloseListener(VoteStateListener closeListener) {
        // Only the first listener is kept; later calls are ignored, even with a different
        // listener.
        if (this.closeListener == null) {
            this.closeListener = closeListener;
        }
    }
}
