/*
 * Renders a compact call-status panel in one of three states. It shows a pending call request with
 * the initiator's avatar, a failed request with an error icon, or up to two participant avatars
 * with a member count or a muted label. Each show call builds a fresh SmallUserAdapter for the
 * horizontal RecyclerView and sets the background, tip text and tip icon together, so the last
 * call decides what is displayed.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.OverlapItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcSmallPanelView extends ConstraintLayout {

    private RoundConstrainLayout rootView;
    private RecyclerView usersRv;
    private Context context;
    private ImageView callFailedIcon;
    private TextView connectTipsTv;

    public RtcSmallPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcSmallPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.small_rtc_panel_view, this);
        rootView = findViewById(R.id.srpv_root_view);
        usersRv = findViewById(R.id.s_users_rv);
        usersRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A negative 18dp offset is passed to the item decoration and applied between the avatars
        // in the horizontal row.
        usersRv.addItemDecoration(new OverlapItemDecoration(-PixelUtils.dp2px(18)));
        callFailedIcon = findViewById(R.id.s_call_failed_icon);
        connectTipsTv = findViewById(R.id.s_connect_tips_tv);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means the RecyclerView never scrolls or receives taps; touches
        // go to this panel's own handlers instead.
        return true;//不要交给下面的 RecyclerView 处理
    }

    public void showPending(RTCRecentPendingView pendingView) {
        // No call waiting (a room loaded without one, or the pending call cleared): no panel.
        if (pendingView == null) {
            setVisibility(GONE);
            return;
        }
        // A remain of zero or below is the failure state: avatars hidden, error icon shown, and
        // the same fixed background that showUsers uses for mute.
        if (pendingView.remain <= 0) {//连麦失败
            rootView.setRv_backgroundColor(0x4DE02020);
            usersRv.setVisibility(GONE);
            callFailedIcon.setVisibility(VISIBLE);
            connectTipsTv.setText("连麦失败");
        } else {
            rootView.setRv_backgroundColor(getResources().getColor(R.color.white_30alpha));
            usersRv.setVisibility(VISIBLE);
            // Only the initiator is listed, so the pending panel shows a single avatar.
            List<RTCSimplyUserView> users = new ArrayList<>();
            users.add(pendingView.initiator);
            SmallUserAdapter adapter = new SmallUserAdapter(context, users);
            usersRv.setAdapter(adapter);
            callFailedIcon.setVisibility(GONE);
            connectTipsTv.setText("连麦申请");
        }
        // Both branches clear any mute icon left on the tip by showUsers and reset the text color.
        connectTipsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        connectTipsTv.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * users must be non-null. Avatars are capped at two but the count uses the full size: five
     * users show two avatars and a count of 5. RTCUserView items go into an RTCSimplyUserView
     * list, so they are assignable to that type.
     */
    public void showUsers(List<RTCUserView> users, boolean mute) {
        usersRv.setVisibility(VISIBLE);
        callFailedIcon.setVisibility(GONE);
        List<RTCSimplyUserView> result = new ArrayList<>();
        if (users.size() > 2) {
            result.addAll(users.subList(0, 2));
        } else {
            result.addAll(users);
        }
        SmallUserAdapter adapter = new SmallUserAdapter(context, result);
        usersRv.setAdapter(adapter);
        connectTipsTv.setTextColor(context.getResources().getColor(R.color.white));
        if (mute) {
            rootView.setRv_backgroundColor(0x4DE02020);
            connectTipsTv.setText("已静音");
            connectTipsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_speaker_live_quite_small, 0, 0, 0);
        } else {
            rootView.setRv_backgroundColor(getResources().getColor(R.color.white_30alpha));
            connectTipsTv.setText(getResources().getString(R.string.rtc_members_count_temp, users.size()));
            connectTipsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Binds only the avatar URL; being static, it holds no reference to the enclosing panel.
     */
    private static class SmallUserAdapter extends BaseRecvQuickAdapter<RTCSimplyUserView> {

        public SmallUserAdapter(Context context, List<RTCSimplyUserView> dataList) {
            super(context, dataList, R.layout.rtc_small_user_item_view);
        }

        @Override
        public void convert(BaseViewHolder helper, RTCSimplyUserView item, int position) {
            helper.setImageUrl(R.id.s_user_avartar, item.avatar);
        }
    }
}
