/*
 * Bottom bar of a live lecture room. It inflates its layout, looks up the connect, avatar, tip,
 * chat, like, question and more controls, and forwards their clicks to a single
 * OnBottomBarActionListener. Like taps are counted and animated immediately in onLikeTap and
 * accumulated in pendingLikes. Once taps pause for one second, sendLikes sends them as one batch,
 * both as an instant message (unless the live has ended) and through the lecture API. updateUsers,
 * setHostMode and updateLiveStatus decide which of the connect button, avatar strip and tip views
 * are shown. Clicks are dropped while no listener is set.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jakewharton.rxbinding2.view.RxView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.DefaultReqCallback;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.util.ViewUtils;

public class RtcLectureBottomBarView extends ConstraintLayout {
    private LinearLayout connectTipsView;
    private LinearLayout muteTipsView;
    private RoundFrameLayout connectButton;
    private UserAvatarsView usersView;
    private RoundTextView chatView;
    private RoundTextView connectCountView;
    private View likeGroup;
    private ImageView likeIcon;
    private TextView likeCountView;
    private View questionGroup;
    private RoundTextView questionCountView;
    private RoundFrameLayout questionView;

    /**
     * Set only through setLiveEnded, and read only by sendLikes; updateLiveStatus does not change
     * it.
     */
    private boolean liveEnded;

    private int likeCount;
    /**
     * Guarded by this object's monitor because the debounced sendLikes runs on RxJava's
     * computation scheduler while onLikeTap runs on the UI thread.
     */
    private int pendingLikes;

    private int questionCount;

    /**
     * The overshoot tension of 4 makes the short scale animation spring past its target.
     */
    private static final OvershootInterpolator bounceInterpolator = new OvershootInterpolator(4f);

    private OnBottomBarActionListener listener;

    /**
     * -1 marks an origin that has not been measured yet; the first like tap computes it once and
     * caches it.
     */
    private int likeOriginX = -1;
    private int likeOriginY = -1;
    private View moreClickView;

    public RtcLectureBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void bounceView(final View v) {
        // Cancelling first matters: the listener of the cancelled animation snaps the scale back
        // to 1, and the lines below then restart from 0.85.
        v.animate().cancel();
        v.setScaleX(0.85f);
        v.setScaleY(0.85f);
        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).setInterpolator(bounceInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is snapped to full size at the end, because the animation itself only
                // reaches 0.95.
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
        }).start();
    }

    private void refreshLikeCount() {
        // At zero the count label is hidden; its text is still updated, so it is correct when the
        // label reappears.
        if (likeCount > 0) {
            likeCountView.setVisibility(VISIBLE);
        } else {
            likeCountView.setVisibility(GONE);
        }
        likeCountView.setText(ViewUtils.formatCount(likeCount));
    }

    private void bindClicks() {
        connectButton.setOnClickListener(v -> onConnectClick(v));
        usersView.setOnClickListener(v -> onAvatarsClick(v));
        connectTipsView.setOnClickListener(v -> onTipsClick(v));
        muteTipsView.setOnClickListener(v -> onMuteTipsClick(v));
        // The question group is routed to onPauseClick. The like group is not bound here;
        // bindLikeButton handles it.
        questionGroup.setOnClickListener(v -> onPauseClick(v));
        chatView.setOnClickListener(v -> onChatClick(v));
        moreClickView.setOnClickListener(v -> onMoreClick(v));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rtc_lecture_bottom_bar_view, this);
        // Turning off clipping lets children, such as the overshooting like icon, draw outside
        // their own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setUpViews(context);
    }

    /**
     * Runs on every tap before the debounce, so the count, haptics and animation respond at once
     * while the network send waits.
     */
    private void onLikeTap(SuperLikeLayout superLikeLayout, Object it) throws Exception {
        ScreenUtils.performHapticFeedback(likeGroup);
        bounceView(likeIcon);
        synchronized (this) {
            pendingLikes++;
        }
        likeCount++;
        refreshLikeCount();
        if (likeOriginX == -1 || likeOriginY == -1) {
            int location[] = new int[2];
            int systemWidth[] = new int[2];
            likeIcon.getLocationOnScreen(location);
            superLikeLayout.getLocationOnScreen(systemWidth);
            // x is the icon centre in screen coordinates. y is the icon centre measured from the
            // top of superLikeLayout, since the launch point is in that layout's coordinates. The
            // cached value does not follow later layout moves.
            likeOriginX = location[0] + likeIcon.getWidth() / 2;
            likeOriginY = location[1] - systemWidth[1] + likeIcon.getHeight() / 2;
        }
        superLikeLayout.launch(likeOriginX, likeOriginY);
    }

    private void sendLikes(String lectureId, ALectureApiModel lectureApiModel, Object it) throws Exception {
        // Taken and cleared together before both sends, so the next batch holds only new taps.
        int likes;
        synchronized (this) {
            likes = pendingLikes;
            pendingLikes = 0;
        }
        // Only the instant message is skipped after the live ends; the API call below still
        // records the likes.
        if (!liveEnded) {
            // 如果已经结束了,就没必要发message了
            AVIMLectureInstantMessage msg = AVIMLectureInstantMessage.createLikeMessage(lectureId, likes);
            if (null != listener) {
                listener.onMessageSend(msg, true);
            }
        }
        lectureApiModel.likeLecture(lectureId,
                likes,
                new DefaultReqCallback<>()
        );
    }

    private void onConnectClick(View v) {
        if (null != listener) {
            listener.onEntryClick(v);
        }
    }

    private void onAvatarsClick(View v) {
        if (null != listener) {
            listener.onEntryClick(v);
        }
    }

    private void onTipsClick(View v) {
        if (null != listener) {
            listener.onEntryClick(v);
        }
    }

    private void onMuteTipsClick(View v) {
        if (null != listener) {
            listener.onEntryClick(v);
        }
    }

    private void onPauseClick(View v) {
        if (null != listener) {
            listener.onPauseClick(v);
        }
    }

    private void setUpViews(Context context) {
        connectButton = findViewById(R.id.rlbv_connect_btn);
        usersView = findViewById(R.id.rlbv_users_view);
        connectCountView = findViewById(R.id.rlbv_connect_count_tv);
        connectTipsView = findViewById(R.id.rlbv_connect_tips_view);
        muteTipsView = findViewById(R.id.rlbv_mute_tips_view);
        chatView = findViewById(R.id.rlbv_chat_view);
        RoundFrameLayout likeView = findViewById(R.id.rlbv_like_view);
        likeIcon = findViewById(R.id.rlbv_like_icon);
        likeGroup = findViewById(R.id.rlbv_like_group);
        likeCountView = findViewById(R.id.rlbv_like_count_tv);
        questionView = findViewById(R.id.rlbv_question_view);
        questionGroup = findViewById(R.id.rlbv_question_group);
        questionCountView = findViewById(R.id.lq_count_tv);
        RoundFrameLayout moreView = findViewById(R.id.rlbv_more_view);
        moreClickView = findViewById(R.id.rlbv_more_click_view);

        bindClicks();
    }

    private void onChatClick(View v) {
        if (null != listener) {
            listener.onChatClick(v);
        }
    }

    private void onMoreClick(View v) {
        if (null != listener) {
            listener.onMoreClick(v);
        }
    }

    /**
     * Installed by updateLiveStatus in place of the normal connect handler.
     */
    private void onConnectDisabledClick(View v) {
        ToastUtils.showToast(getContext(), "直播已结束，无法连麦");

    }

    public void setLiveEnded(boolean liveEnded) {
        this.liveEnded = liveEnded;
    }


    /**
     * userViews must be non-null. At most the first two users are shown as avatars, while the
     * count shows the full size.
     */
    public void updateUsers(List<RTCUserView> userViews, boolean isMuteAll) {
        List<RTCSimplyUserView> rtcSimplyUserViews = new ArrayList<>();
        if (userViews.size() > 2) {
            rtcSimplyUserViews.addAll(userViews.subList(0, 2));
        } else {
            rtcSimplyUserViews.addAll(userViews);
        }

        // A single user is treated the same as none. Example: 0 or 1 users shows the connect
        // button; 3 users shows the tips, the count "3" and two avatars.
        if (rtcSimplyUserViews.isEmpty() || userViews.size() == 1) {
            connectButton.setVisibility(VISIBLE);
            usersView.setVisibility(GONE);
            connectTipsView.setVisibility(GONE);
            muteTipsView.setVisibility(GONE);
        } else {
            connectButton.setVisibility(GONE);
            // When everyone is muted, the mute tip replaces the connect tip.
            if (isMuteAll) {
                connectTipsView.setVisibility(GONE);
                muteTipsView.setVisibility(VISIBLE);
            } else {
                connectTipsView.setVisibility(VISIBLE);
                muteTipsView.setVisibility(GONE);
            }
            connectCountView.setText(String.valueOf(userViews.size()));
            usersView.setVisibility(VISIBLE);
            usersView.setRecentUsers(rtcSimplyUserViews);
        }
    }

    public void updateLiveStatus(LiveStatus status, boolean canVideo) {
        // Only the End status changes anything, and nothing here reverses those changes. The
        // connect button is greyed out and made to toast only when canVideo is true.
        if (status == LiveStatus.End) {
            if (canVideo) {
                connectButton.setRv_backgroundColor(getResources().getColor(R.color.app_unusable_info));
                connectButton.setOnClickListener(v -> onConnectDisabledClick(v));
            }
            chatView.setText("直播已结束，无法发言");
        }
    }

    /**
     * Adds likes from elsewhere without touching pendingLikes, so they are never sent again by
     * sendLikes.
     */
    public void addLikes(int likeCount) {
        this.likeCount += likeCount;
        refreshLikeCount();
    }

    /**
     * Builds on questionCount, so after setQuestionCount the next call continues from that value.
     */
    public void addQuestion() {
        questionCount++;
        questionCountView.setVisibility(VISIBLE);
        setQuestionCount(questionCount);
    }

    public void setHostMode(boolean hostMode) {
        // Host mode clears and hides the avatar strip and tips and shows the connect button. Guest
        // mode hides the question and connect views. Each mode sets the chat view's right margin
        // to its own value.
        if (hostMode) {
            usersView.setRecentUsers(null);
            usersView.setVisibility(GONE);
            connectTipsView.setVisibility(GONE);
            muteTipsView.setVisibility(GONE);
            connectButton.setVisibility(VISIBLE);
            ((ViewGroup.MarginLayoutParams) chatView.getLayoutParams()).rightMargin = PixelUtils.dp2px(15);
        } else {
            questionView.setVisibility(GONE);
            connectButton.setVisibility(GONE);
            ((ViewGroup.MarginLayoutParams) chatView.getLayoutParams()).rightMargin = PixelUtils.dp2px(20);
        }
    }

    @SuppressLint("CheckResult")
    public void bindLikeButton(SuperLikeLayout superLikeLayout, ALectureApiModel lectureApiModel, String lectureId, String lectureTitle) {
        // Every tap runs onLikeTap; debounce emits only after a full second without taps. Example:
        // taps at 0, 300 and 700 ms give a single sendLikes at about 1700 ms carrying 3 likes. The
        // subscription is not kept, so nothing here disposes it.
        RxView.clicks(likeGroup)
                .doOnNext(val -> onLikeTap(superLikeLayout, val))
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .subscribe(clicks -> sendLikes(lectureId, lectureApiModel, clicks));
    }

    /**
     * Replaces the local total, for example with the server count, while leaving pendingLikes
     * untouched.
     */
    public void setLikeCount(int likes) {
        likeCount = likes;
        refreshLikeCount();
    }

    public void setOnBottomBarActionListener(OnBottomBarActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value so addQuestion continues from it. Example: 0 hides the badge, 42 shows
     * "42", and 120 shows "99+".
     */
    public void setQuestionCount(int questions) {
        this.questionCount = questions;
        if (questions > 0) {
            questionCountView.setVisibility(VISIBLE);
            if (questions > 99) {
                questionCountView.setText("99+");
            } else {
                questionCountView.setText(String.valueOf(questions));
            }
        } else {
            questionCountView.setVisibility(GONE);
        }
    }

    public interface OnBottomBarActionListener {
        void onEntryClick(View v);
        void onMoreClick(View v);
        void onPauseClick(View v);
        void onChatClick(View v);

        /**
         * sendLikes always passes true for forward.
         */
        void onMessageSend(AVIMTypedMessage msg, boolean forward);
    }
}
