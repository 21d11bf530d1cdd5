/*
 * Top bar of an RTC live lecture, showing a logo, a strip of recent member avatars with a joined
 * counter, and share and quit buttons. What the quit button does depends on setLive: while live it
 * opens an action sheet offering pause or end, otherwise it calls the back listener. Pause, back
 * and share are delivered to OnClickListeners set through setters and do nothing while the
 * matching listener is null. addUser increments the joined count and reveals the members view once
 * the avatar strip holds three or more users.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.ui.alive.dialog.EndLiveDialog;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog;
import la.xinghui.hailuo.util.HailuoUtils;

/**
 * @description: RTC直播课HeaderView
 */
public class RtcLectureHeaderView extends RelativeLayout {
    private SimpleDraweeView logoView;
    private TextView joinCountView;
    private RoundFrameLayout quitView;
    private ImageView quitIcon;
    private UserAvatarsView usersView;
    private RoundFrameLayout shareView;
    private View membersView;
    /**
     * Holds the joined count. addUser increments it, and setRoomViewCount overwrites it.
     */
    private int roomViewCount;
    private View.OnClickListener quitListener;
    private View.OnClickListener shareListener;
    private View.OnClickListener endLiveListener;
    private View.OnClickListener pauseLiveListener;

    private boolean live;

    public RtcLectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcLectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void showActionSheet() {
        List<BookrActionSheetDialog.ActionItem> items = new ArrayList<>();
        // The order of the items matters: onActionSelected maps index 0 to pause and index 1 to
        // end.
        BookrActionSheetDialog.ActionItem pauseAction = new BookrActionSheetDialog.ActionItem("暂停直播");
        items.add(pauseAction);
        BookrActionSheetDialog.ActionItem endAction = new BookrActionSheetDialog.ActionItem("结束直播");
        items.add(endAction);
        final BookrActionSheetDialog actionSheetDialog = new BookrActionSheetDialog(getContext());
        actionSheetDialog.setItems(items);
        if (!items.isEmpty()) {
            actionSheetDialog.setOnItemClickListener((item, i) -> onActionSelected(actionSheetDialog, item, i));
            actionSheetDialog.show();
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.rtc_lecture_header_view, this);
        logoView = findViewById(R.id.rlh_logo_iv);
        usersView = findViewById(R.id.rlh_users);
        joinCountView = findViewById(R.id.rlh_join_count_view);
        membersView = findViewById(R.id.rl_room_members);
        shareView = findViewById(R.id.rlh_share_view);
        quitIcon = findViewById(R.id.rlh_quit_iv);
        quitView = findViewById(R.id.rlh_quit_view);
        bindClicks();
    }

    private void bindClicks() {
        quitView.setOnClickListener(v -> onQuitClick(v));
        shareView.setOnClickListener(v -> onShareClick(v));
    }

    private void onActionSelected(BookrActionSheetDialog dialog, BookrActionSheetDialog.ActionItem item, int index) {
        if (index == 0) {
            // pause live
            if (null != pauseLiveListener) {
                // The pause listener receives the quit button as its view argument, not the item
                // that was tapped.
                pauseLiveListener.onClick(quitView);
            }
        } else if (index == 1) {
            // end live
            new EndLiveDialog(getContext(), endLiveListener).show();
        }
        // The sheet is dismissed whichever index was chosen.
        dialog.dismiss();
    }

    private void onQuitClick(View v) {
        // The live flag comes only from setLive, so it is false until that is called.
        if (live) {
            showActionSheet();
        } else {
            if (null != quitListener) {
                quitListener.onClick(v);
            }
        }
    }

    private void onShareClick(View v) {
        if (null != shareListener) {
            shareListener.onClick(v);
        }
    }

    public void setLive(boolean live) {
        this.live = live;
        // Besides the flag, the quit button's colour and icon change, so they show stop while live
        // and close otherwise.
        if (live) {
            quitView.setRv_backgroundColor(getResources().getColor(R.color.rtc_living_bg_color));
            quitIcon.setImageResource(R.drawable.btn_host_live_stop);
        } else {
            quitView.setRv_backgroundColor(getResources().getColor(R.color.black_alpha_30));
            quitIcon.setImageResource(R.drawable.btn_host_live_close);
        }
    }

    public void scheduleSelfJoin() {
        // The current user is added 300 ms later on the UI thread through the view's message
        // queue.
        postDelayed(()->{
            addSelfUser();
        }, 300);
    }

    private void addSelfUser() {
        RTCSimplyUserView userView = new RTCSimplyUserView();
        userView.userId = HailuoUtils.getCurrentUserId();
        // The avatar URL is built by formatting the shared avatar URL template with the current
        // user's id.
        userView.avatar = String.format(AppConstants.WebUrls.userAvatarUrl, userView.userId);
        addUser(userView);
    }

    public void setLogo(String logoUrl) {
        logoView.setImageURI(logoUrl);
    }

    public void addUser(RTCSimplyUserView user) {
        // The count goes up on every call, whatever the avatar strip does with a user it already
        // holds.
        setRoomViewCount(roomViewCount + 1);
        usersView.addUser(user);
        // The members view is only ever shown here, never hidden, once the strip holds 3 or more
        // users.
        if (usersView.getUsersCount() >= 3 && membersView.getVisibility() != VISIBLE) {
            membersView.setVisibility(VISIBLE);
        }
    }

    public void setOnBackListener(OnClickListener listener) {
        this.quitListener = listener;
    }

    public void setOnEndLiveListener(OnClickListener listener) {
        this.endLiveListener = listener;
    }

    public void setOnPauseLiveListener(OnClickListener listener) {
        this.pauseLiveListener = listener;
    }

    public void setOnShareListener(OnClickListener listener) {
        this.shareListener = listener;
    }

    public void setRecentUsers(List<RTCSimplyUserView> users) {
        // A list of 3 or more users shows the members view, but a shorter or null list does not
        // hide it. The list, even when null, is passed on to the strip unchanged.
        if (null != users && users.size() >= 3) {
            membersView.setVisibility(VISIBLE);
        }
        usersView.setRecentUsers(users);
    }

    public void setRoomViewCount(int roomViewCount) {
        // The label is updated together with the field so the two do not drift apart.
        this.roomViewCount = roomViewCount;
        joinCountView.setText(String.valueOf(roomViewCount));
    }
}
