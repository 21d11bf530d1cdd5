/*
 * Bottom sheet-style dialog built entirely in code: a title showing the count, a fixed-height list
 * of audio titles, and a close button. The list reads from audioList, which updateList refills
 * before notifying the adapter. Tapping a row starts playback of the whole list from that position
 * and dismisses the dialog. Each row is colored by asking the playback service whether that row's
 * audio is the current one.
 */
package la.xinghui.hailuo.ui.view.dialog.playlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 底部弹出的播放列表：列出当前的音频，正在播放的高亮，点击某条就从它开始播放。
 */
public class PlayListDialog extends Dialog {
    /**
     * This list object is handed to the adapter and is only cleared and refilled in place, never
     * replaced.
     */
    private final List<AudioView> audioList = new ArrayList<>();
    private final AudioAdapter adapter;
    private final TextView titleView;

    public PlayListDialog(Context context, List<AudioView> list) {
        super(context);
        // Must run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(dp(16), dp(14), dp(16), dp(14));
        root.addView(titleView);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AudioAdapter(context, audioList);
        adapter.setOnItemClickListener((a, holder, position) -> {
            // Playback receives a copy of the list, so a later updateList on this dialog does not
            // change the list it was given.
            PlayService.play(getContext(), new ArrayList<>(audioList), position);
            dismiss();
        });
        recyclerView.setAdapter(adapter);
        // The list area is fixed at 360 dp, whatever the number of rows.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360)));

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setBackgroundColor(Color.parseColor("#F5F5F5"));
        close.setOnClickListener(v -> dismiss());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        setContentView(root);
        // Window settings are applied after setContentView. The transparent window background lets
        // the root's white show edge to edge, the gravity pins the dialog to the bottom, and the
        // layout makes it full width.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        // Called last because it needs both titleView and adapter to exist.
        updateList(list);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    /**
     * A null list leaves the dialog empty with a title count of 0.
     */
    public void updateList(List<AudioView> list) {
        audioList.clear();
        if (list != null) {
            audioList.addAll(list);
        }
        titleView.setText("播放列表（" + audioList.size() + "）");
        adapter.notifyDataSetChanged();
    }

    private static class AudioAdapter extends BaseRecvQuickAdapter<AudioView> {

        AudioAdapter(Context context, List<AudioView> data) {
            // Passes 0 as the third constructor argument. Rows are created in code by
            // onCreateViewHolder below.
            super(context, data, 0);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setSingleLine(true);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(context, tv);
        }

        @Override
        public void convert(BaseViewHolder holder, AudioView item, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setText(item.title);
            PlayService service = PlayService.getInstance();
            // Treated as not current when the service instance is null.
            boolean current = service != null && service.isCurrentAudio(item.audioId);
            // Both branches set the color, so a recycled row never keeps a highlight from an
            // earlier item.
            tv.setTextColor(current ? Color.parseColor("#D4A35F") : Color.parseColor("#333333"));
        }
    }
}
