/*
 * Bottom dialog that lets the user pick a sleep timer for audio playback from a fixed list and
 * drives CountDownTimerService from the choice. onCreateView inflates the layout and initViews
 * wires the list, while the inner adapter highlights one row by index. That row index is the
 * shared contract: it is what gets sent to the service, and the service's getTimerOption is read
 * back as an index to restore the highlight. Every row tap applies the choice and dismisses the
 * dialog.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.service.CountDownTimerService;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class AudioTimerSettingWindow extends BottomBaseDialog<AudioTimerSettingWindow> {

    /**
     * Row order matters: index 0 turns the timer off and indices 1 to 4 are passed as-is to
     * CountDownTimerService.start, so reordering or inserting entries changes which option the
     * service receives.
     */
    private static final String[] options = new String[]{"不开启", "20分钟", "30分钟", "60分钟", "90分钟",};
    private RecyclerView timerRv;
    private TextView closeBtn;
    private TimerOptionAdapter adapter;

    public AudioTimerSettingWindow(Context context) {
        super(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void initViews(View contentView) {
        timerRv = contentView.findViewById(R.id.t_timer_rv);
        closeBtn = contentView.findViewById(R.id.t_close_btn);
        timerRv.setLayoutManager(new LinearLayoutManager(mContext));
        timerRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).margin(PixelUtils.dp2px(15), 0)
                .colorResId(R.color.app_divider_color).size(PixelUtils.dp2px(0.5f)).build());
        adapter = new TimerOptionAdapter(mContext, Arrays.asList(options));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
                AudioTimerSettingWindow.this.adapter.setSelectedIndex(position);
                // Position 0 stops the service and posts a CountdownTimerEvent built with true;
                // any other position, e.g. tapping "30分钟" sends 2, goes to
                // CountDownTimerService.start with that index.
                if (position == 0) {
                    Intent timerIntent = new Intent(mContext, CountDownTimerService.class);
                    mContext.stopService(timerIntent);
                    EventBus.getDefault().post(new CountdownTimerEvent(true));
                } else {
                    CountDownTimerService.start(mContext, position);
                }
                dismiss();
            }
        });
        // Restores the highlight only when a service instance exists; otherwise row 0 stays
        // selected from the adapter's default. This runs before setAdapter so the first bind
        // already shows it.
        if (CountDownTimerService.getInstance() != null) {
            int timerOption = CountDownTimerService.getInstance().getTimerOption();
            adapter.setSelectedIndex(timerOption);
        }
        timerRv.setAdapter(adapter);
        closeBtn.setOnClickListener(view -> onCloseClick(view));
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.audio_timer_setting_window, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    private class TimerOptionAdapter extends BaseRecvQuickAdapter<String> {
        /**
         * Starts at 0 so the off row is highlighted when no timer is running.
         */
        private int selectedIndex = 0;

        public TimerOptionAdapter(Context context, List<String> dataList) {
            super(context, dataList, -1);
        }

        /**
         * Rows are built in code as plain TextViews, 50dp tall with a 15dp left margin, so convert
         * can cast holder.itemView straight to TextView.
         */
        @NonNull
        @Override
        @SuppressLint("RtlHardcoded")
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            itemView.setTextColor(context.getResources().getColor(R.color.Y3));
            itemView.setTextSize(16);
            ConstraintLayout.LayoutParams lps = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.
                    MATCH_PARENT, PixelUtils.dp2px(50));
            lps.leftMargin = PixelUtils.dp2px(15);
            itemView.setLayoutParams(lps);
            return new BaseViewHolder(context, itemView);
        }

        @Override
        public void convert(BaseViewHolder holder, String item, int position) {
            TextView itemView = (TextView) holder.itemView;
            itemView.setText(item);
            // Both branches set the color because recycled rows may carry the other state from a
            // previous bind.
            if (position == selectedIndex) {
                itemView.setTextColor(context.getResources().getColor(R.color.Y7));
            } else {
                itemView.setTextColor(context.getResources().getColor(R.color.Y3));
            }
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Rebinds every row since both the old and the new highlighted rows need redrawing.
            notifyDataSetChanged();
        }
    }
}
