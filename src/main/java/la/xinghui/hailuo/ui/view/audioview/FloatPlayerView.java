/*
 * Mini player overlay showing a title, circular progress and a play/pause control for the audio
 * service. Every constructor ends in the three-argument one, which inflates the layout into this
 * view and wires clicks: the body opens AudioDetailPlayActivity, the control sends pause or play
 * to PlayService, and close calls an optional Refreshable. The playing flag changes only through
 * setPlaying and its wrappers, so the owner must keep it in step with the real player state for
 * the control to send the matching command.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.view.CircleProgressBar;
import com.yj.gs.R;

import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.ui.view.Refreshable;

public class FloatPlayerView extends FrameLayout {

	private View closeButton;		// 关闭按钮
	private CircleProgressBar progressBar;
	private View controlView;
	private TextView titleView;
	private ImageView pauseButton;
	private boolean playing;
	private Refreshable exitListener;

	public FloatPlayerView(Context context) {
		this(context, null);
	}

	private void initViews(Context context) {
		LayoutInflater.from(getContext()).inflate(R.layout.float_player_widget, this);
		closeButton = findViewById(R.id.mini_play_close);
		titleView = findViewById(R.id.mini_play_title);
		progressBar = findViewById(R.id.mini_play_progress);
		pauseButton = findViewById(R.id.mini_play_pause);
		controlView = findViewById(R.id.mini_play_control);
		closeButton.setOnClickListener(view -> {
			onCloseClick(view);
		});
		setOnClickListener(view -> {
			AudioDetailPlayActivity.start(context);
		});
		controlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The command comes from the flag last set through setPlaying: true sends pause,
				// false sends play.
				if (playing) {
					PlayService.pause(context);
				} else {
					PlayService.play(context);
				}
			}
		});
	}

	private void onCloseClick(View view) {
		// Without a listener the close button does nothing.
		if (exitListener != null) {
			exitListener.refresh();
		}
	}

	/**
	 * Idle and paused both show the play icon and clear the flag.
	 */
	public void setIdle() {
		setPlaying(false);
	}

	public void setPaused() {
		setPlaying(false);
	}

	public void setPlaying(boolean status) {
		this.playing = status;
       if(status) {
	       pauseButton.setImageResource(R.drawable.btn_miniplayer_pause);
       }else {
	       pauseButton.setImageResource(R.drawable.btn_miniplayer_play);
       }
	}

	public void setExitFloatListener(Refreshable exitListener) {
		this.exitListener = exitListener;
	}

	public void setPlayProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public FloatPlayerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
}
