/*
 * Binds the list of real-time call participants, plus an optional trailing "add" sentinel item, to
 * a RecyclerView row layout and answers membership queries over that same list. Full binds go
 * through convert, which sets the role label, connection status, volume icon and avatar. Partial
 * binds arrive as an Integer payload code and go through updatePayload, which touches only the
 * view group that code names. Callers find a row with indexOfAgoraId or indexOfUserId before
 * sending a payload update. Avatar and add-button clicks are forwarded to an ItemActionListener
 * that is read at click time.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcPanelUserItemAdapter extends BaseRecvQuickAdapter<RTCUserView> {

    /**
     * Read on every click, so it may be set or replaced after rows are bound; while it is null,
     * clicks do nothing.
     */
    private ItemActionListener listener;

    public RtcPanelUserItemAdapter(Context context, List<RTCUserView> dataList) {
        super(context, dataList, R.layout.rtc_panel_user_item);
    }

    /**
     * Appends a sentinel item whose isAddBtn flag makes convert draw a seat button instead of a
     * user; the query methods below skip or count such items explicitly.
     */
    public void addAddButton() {
        RTCUserView userView = new RTCUserView();
        userView.isAddBtn = true;
        addItem(userView);
    }

    /**
     * True when the list is null, holds no real users (only add buttons or nothing at all), or any
     * real user is a host; add-button items are skipped before isHost is asked.
     */
    public boolean hasHostOrEmpty() {
        if (data==null){
            return true;
        }
        for (RTCUserView item : getData()) {
            if (!item.isAddBtn && item.isHost()) {
                return true;
            }
        }
        return hasOnlyAddButton();
    }

    /**
     * Matches by userId only and relies on each non-add item having a non-null userId; the
     * argument's own userId may be null.
     */
    public boolean containsUser(RTCUserView userView) {
        if (data==null){
            return false;
        }
        for (RTCUserView item : getData()) {
            if (!item.isAddBtn && item.userId.equals(userView.userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolder helper, RTCUserView item, int position) {
        SimpleDraweeView userAvatar = helper.getView(R.id.rtc_user_avatar);
        RoundTextView userName = helper.getView(R.id.rtc_user_name);
        ImageView statusImg = helper.getView(R.id.rtc_status_img);
        ImageView volumeIcon = helper.getView(R.id.rtc_volume_icon);
        RoundTextView statusTv = helper.getView(R.id.rpu_status_tv);

        // The add button hides every user overlay and routes its click to onAddClicked; the name
        // is INVISIBLE rather than GONE, so the row keeps its label space.
        if (item.isAddBtn) {
            statusTv.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            userName.setVisibility(View.INVISIBLE);
            statusImg.setVisibility(View.GONE);
            userAvatar.setImageResource(R.drawable.btn_teacher_seat);
            userAvatar.setOnClickListener(this::onAddBtnClick);
        } else {
            userName.setVisibility(View.VISIBLE);
            //名字标签
            if (item.isSpeaker) {
                userName.setText("主讲人");
                userName.setRv_backgroundColor(context.getResources().getColor(R.color.T10));
                userName.setTextColor(context.getResources().getColor(R.color.white));
            } else if (item.isHost()) {
                userName.setText("主持人");
                userName.setRv_backgroundColor(context.getResources().getColor(R.color.Y23));
                userName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                userName.setText(item.nickname);
                userName.setRv_backgroundColor(context.getResources().getColor(R.color.transparent));
                userName.setTextColor(context.getResources().getColor(R.color.white));
            }
            //连麦状态
            if (item.connectStatus == 1) {//连麦中
                statusTv.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.drawable.condition_call_connecting);
                statusImg.setVisibility(View.VISIBLE);
                statusTv.setText(item.countTime);
                statusTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
            } else if (item.connectStatus == 2) {//失败
                statusTv.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.drawable.black_60_alpha_bg);
                statusImg.setVisibility(View.VISIBLE);
                statusTv.setText("失败");
                statusTv.setRv_backgroundColor(context.getResources().getColor(R.color.rtc_living_bg_color));
            } else {
                statusTv.setVisibility(View.GONE);
                statusImg.setVisibility(View.GONE);
            }

            //音量
            if (item.audioVolume <= 50) {
                volumeIcon.setVisibility(View.GONE);
            } else {
                volumeIcon.setVisibility(View.VISIBLE);
            }
            //头像
            userAvatar.setImageURI(item.avatar);

            // A new lambda captures this item on each bind, so a recycled row reports the item it
            // currently shows.
            userAvatar.setOnClickListener(view -> onAvatarClick(item, view));
        }
    }

    /**
     * With no payload the row is fully rebound through the base class. Otherwise only the first
     * payload is read, and updatePayload casts it to an Integer code, so any other payload type
     * fails that cast.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (data != null) {
                RTCUserView item = data.get(position);
                updatePayload(holder, item, position, payloads);
            }
        }
    }

    public void updatePayload(BaseViewHolder helper, RTCUserView item, int position, List<Object> payloads) {
        RoundTextView userName = helper.getView(R.id.rtc_user_name);
        ImageView statusImg = helper.getView(R.id.rtc_status_img);
        ImageView volumeIcon = helper.getView(R.id.rtc_volume_icon);
        RoundTextView statusTv = helper.getView(R.id.rpu_status_tv);
        // Codes: 11 refreshes the volume icon, 12 the connection status, 14 only the timer text;
        // other codes leave the row untouched. Case 14 falls through to default, which just
        // breaks.
        int payloadType = (int) payloads.get(0);
        switch (payloadType) {
            case 11:
                //音量
                if (item.audioVolume <= 40) {
                    volumeIcon.setVisibility(View.GONE);
                } else {
                    volumeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                //连麦状态
                if (item.connectStatus == 1) {//连麦中
                    statusImg.setImageResource(R.drawable.ic_connecting);
                    statusImg.setVisibility(View.VISIBLE);

                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(item.countTime);
                    statusTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
                } else if (item.connectStatus == 2) {//失败
                    statusImg.setImageResource(R.drawable.black_60_alpha_bg);
                    statusImg.setVisibility(View.VISIBLE);

                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText("失败");
                    statusTv.setRv_backgroundColor(context.getResources().getColor(R.color.rtc_living_bg_color));
                } else {
                    statusTv.setVisibility(View.GONE);
                    statusImg.setVisibility(View.GONE);
                }
                break;
            case 14:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(item.countTime);
                statusTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
            default:
                break;
        }
    }

    /**
     * Linear scan returning the list position, usable with notifyItemChanged and a payload, or -1
     * when absent; add-button items are compared too. The list must be non-null.
     */
    public int indexOfAgoraId(int agoraId) {
        for (int i = 0; i < data.size(); i++) {
            RTCUserView rtcUserView = data.get(i);
            if (rtcUserView.agoraId == agoraId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as indexOfAgoraId but by userId; calling equals on the argument keeps items with a
     * null userId from throwing.
     */
    public int indexOfUserId(@NonNull String userId) {
        for (int i = 0; i < data.size(); i++) {
            RTCUserView rtcUserView = data.get(i);
            if (userId.equals(rtcUserView.userId)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasAddButton() {
        if (data == null){
            return false;
        }
        for (RTCUserView rtcUserView : getData()) {
            if (rtcUserView.isAddBtn) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list also counts as only add buttons, so this is true for a null list, an empty
     * list or a list of sentinels only.
     */
    public boolean hasOnlyAddButton() {
        if (data == null){
            return true;
        }
        for (RTCUserView rtcUserView : getData()) {
            if (!rtcUserView.isAddBtn) {
                return false;
            }
        }
        return true;
    }

    private void onAvatarClick(@NonNull RTCUserView item, View view) {
        if (listener != null) {
            listener.onAvatarClicked(item);
        }
    }

    private void onAddBtnClick(View view) {
        if (listener != null) {
            listener.onAddClicked();
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Counts real, non-host users, including speakers. Example: a host, two guests and an add
     * button give 2.
     */
    public int countAttendees() {
        if (data == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            RTCUserView rtcUserView = data.get(i);
            if (!rtcUserView.isHost() && !rtcUserView.isAddBtn) {
                count++;
            }
        }
        return count;
    }

    public interface ItemActionListener {
        void onAvatarClicked(RTCUserView user);

        void onAddClicked();
    }
}
