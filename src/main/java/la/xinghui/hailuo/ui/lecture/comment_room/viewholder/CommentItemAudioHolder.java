/*
 * Shows an audio answer as a bubble with a play button, a seek bar and a time label, driven by one
 * of two shared player instances. onRecycled picks the player and sets the seek handler. bindData
 * then sets the duration, width and progress and works out whether this record is the one playing.
 * The players call back through audioControlListener, which this holder attaches only while its
 * record is current. Progress is kept in thousandths of the duration throughout.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.Playable;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.widget.bubbleview.BubbleRelativeLayout;
import com.avoscloud.leanchatlib.widget.lecture.LectureAudioPlayButton;
import com.avoscloud.leanchatlib.widget.seekbar.BubbleSeekBar;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudienceAnswerAudioPlayer;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudioPlayer;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudioPlayerManager;
import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItem;
import la.xinghui.repository.entity.MediaProgress;

/**
 * Plays an audio answer. Host answers use AudioPlayerManager and other answers use
 * AudienceAnswerAudioPlayer, chosen in onRecycled.
 */
public class CommentItemAudioHolder extends BaseAnswerItemHolder {
    private LectureAudioPlayButton playButton;
    private BubbleSeekBar seekBar;
    private BubbleRelativeLayout bubbleLayout;
    private ImageView playImage;
    private TextView durationView;
    /**
     * Duration in milliseconds, set in bindData from the record's duration in seconds.
     */
    private long duration;
    /**
     * Assigned in onRecycled, so onRecycled must run before bindData, which calls methods on it.
     */
    private AudioPlayer audioPlayer;
    /**
     * Callbacks from the shared player, which reach the UI only while this holder's listener is
     * attached.
     */
    private BaseAudioControl.AudioControlListener audioControlListener = new BaseAudioControl.AudioControlListener() {
        @Override
        public void onAudioControllerReady(Playable playable) {
            CommentItemAudioHolder.this.play();
        }

        @Override
        public void onComplete(Playable playable) {
            seekBar.hideIndicator();
            seekBar.setProgress(0);
            stop();
        }

        @Override
        public void updatePlayingProgress(Playable playable, long pos, long duration) {
            seekBar.setEnabled(true);
            seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.live_audio_slider));
            // Converts the position into thousandths of the duration. For example, pos 15000 of
            // 60000 gives 250, which both the bar and updateTime take as per mille.
            int percentage = (int) (pos * 1000f / duration);
            updateTime(percentage);
            seekBar.setProgress(percentage);
        }

        @Override
        public void onError(Playable playable, String error) {
            stop();
        }

        @Override
        public void onEndPlay(Playable playable) {
            stop();
        }

        @Override
        public void onDownloadInfo(Playable playable, boolean downloading, boolean paused) {
            // When it is neither downloading nor paused, the button is left as it is.
            if (downloading) {
                playButton.setStatus(LectureAudioPlayButton.Status.LOADING);
            } else if (paused) {
                playButton.setStatus(LectureAudioPlayButton.Status.PAUSE);
            }
        }
    };

    public CommentItemAudioHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public void initView() {
        super.initView();
        View.inflate(getContext(), R.layout.comment_answers_item_audio, contentLayout);
        playButton = (LectureAudioPlayButton) itemView.findViewById(R.id.qa_audio_btn);
        seekBar = (BubbleSeekBar) itemView.findViewById(R.id.qa_sb_progress);
        bubbleLayout = (BubbleRelativeLayout) itemView.findViewById(R.id.qa_item_buble_layout);
        playImage = (ImageView) itemView.findViewById(R.id.qa_play_img);
        durationView = (TextView) itemView.findViewById(R.id.qa_item_audio_duration_view);
    }

    @Override
    public void onRecycled() {
        if (isHostAnswer) {
            audioPlayer = AudioPlayerManager.getInstance();
        } else {
            audioPlayer = AudienceAnswerAudioPlayer.getInstance();
        }
        seekBar.setOnBubbleSeekBarChangeListener(new BubbleSeekBar.OnBubbleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bubbleSeekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bubbleSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bubbleSeekBar) {
                if (audioPlayer != null) {

                    // Turns the bar's fraction into milliseconds. For example, progress 500 of a
                    // 1000 maximum on a 12000 ms answer seeks to 6000.
                    float present = bubbleSeekBar.getProgress() * 1.0f / bubbleSeekBar.getMax();
                    audioPlayer.seekTo((int) (duration * present));
                }

            }
        });
    }

    @Override
    public void bindData(List<QaAnswerItem> data, int position) {
        super.bindData(data, position);
        MsgRecordView audio = answerItem.record;
        // getDuration is in seconds, so 12.3 becomes 12300 ms.
        duration = Math.round(audio.getDuration() * 1000.0);
        seekBar.setDuration((int) duration);
        controlPlaying();
        // Restores saved progress for this record, so a recycled row shows where playback stopped.
        MediaProgress mediaProgress = audioPlayer.getMediaProgress(answerItem.record);
        seekBar.setProgress(getPlayPercent(mediaProgress));
        updateTime(0);
        bubbleLayout.setOnClickListener(view -> onAudioClicked(position, view));
    }

    /**
     * Saved progress in per mille; a null position or duration, or a zero duration, gives 0.
     */
    private int getPlayPercent(MediaProgress mediaProgress) {
        if (mediaProgress != null && mediaProgress.getPosition() != null
                && mediaProgress.getDuration() != null
                && mediaProgress.getDuration() > 0) {
            return (int) (mediaProgress.getPosition() * 1000f / mediaProgress.getDuration());
        }
        return 0;
    }

    protected boolean isCurrentAudio(MsgRecordView audio) {
        MsgRecordView playingAudio = audioPlayer.getPlayingAudio();
        return playingAudio != null && playingAudio.equals(audio);
    }

    public void play() {
        seekBar.setEnabled(true);
        seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.live_audio_slider));
        playButton.setStatus(LectureAudioPlayButton.Status.PLAYING);
        playAnim(playImage);
    }

    public void stop() {
        updateTime(0);
        seekBar.setEnabled(false);
        seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.live_audio_slider_disable));
        playButton.setStatus(LectureAudioPlayButton.Status.PAUSE);
        stopAnim(playImage);
    }

    private void controlPlaying() {
        // This local duration stays in seconds for sizing the bubble. It falls back to the audio
        // message's own duration when the record reports zero.
        long duration = Math.round(answerItem.record.getDuration());
        if (duration == 0 && answerItem.record.avimTypedMessage != null && answerItem.record.avimTypedMessage instanceof AVIMAudioMessage) {
            AVIMAudioMessage audioMessage = (AVIMAudioMessage) answerItem.record.avimTypedMessage;
            duration = Math.round(audioMessage.getDuration());
        }
        setAudioBubbleWidth(duration);
        if (!isCurrentAudio(answerItem.record)) {
            // The player is shared by many rows, so the listener is detached only if it is this
            // holder's own. A recycled row must not take callbacks away from the row now playing.
            if (audioPlayer.getAudioControlListener() != null && audioPlayer.getAudioControlListener().equals(audioControlListener)) {
                audioPlayer.changeAudioControlListener(null);
            }
            stop();
        } else {
            // A row rebound while its record plays takes the callbacks back and shows the playing
            // state.
            audioPlayer.setAdapter(answersAdapter);
            audioPlayer.changeAudioControlListener(audioControlListener);
            play();
        }
    }

    private void setAudioBubbleWidth(long duration) {

        int length = calculateBubbleWidth(duration, 60);
        ViewGroup.LayoutParams layoutParams = bubbleLayout.getLayoutParams();
        layoutParams.width = length;
        bubbleLayout.setLayoutParams(layoutParams);
    }

    /**
     * Width grows along an arctangent curve from minEdge toward maxEdge. At 10 s atan(1) = π/4, so
     * the width is halfway between the edges. At 60 s it is about 0.895 of the way. Above 60 s the
     * width is maxEdge, and zero or negative durations get minEdge. The result is then clamped to
     * the two edges.
     */
    private int calculateBubbleWidth(long duration, int maxDuration) {
        int maxEdge = Utils.getLectureAudioMaxEdge();
        int minEdge = Utils.getLectureAudioMinEdge();
        int preValue = 0;
        if (duration <= 0) {
            preValue = minEdge;
        } else if (duration <= maxDuration) {
            preValue = (int) (minEdge + (2f / Math.PI) * (maxEdge - minEdge)
                    * Math.atan(duration / 10.0));
        } else {
            preValue = maxEdge;
        }
        if (preValue < minEdge) {
            preValue = minEdge;
        } else if (preValue > maxEdge) {
            preValue = maxEdge;
        }
        return preValue;
    }

    /**
     * Holds the voice animation last started or stopped on playImage.
     */
    private AnimationDrawable animationDrawable;

    private void playAnim(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.chat_anim_voice_left);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Stops the animation and sets a fixed frame as the image, so the image does not keep the
     * frame it stopped on.
     */
    private void stopAnim(ImageView imageView) {
        imageView.setVisibility(View.GONE);
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            imageView.setImageDrawable(animationDrawable.getFrame(3));
        }
    }

    /**
     * Stops playlist audio and the other answer player before starting this one. Host answers stop
     * AudienceAnswerAudioPlayer directly; others stop AudioPlayerManager.
     */
    private void onAudioClicked(int position, View view) {
        // 停止播放列表音频
        PlayListAudioControl.getInstance().stopAudio();

        if (isHostAnswer) {
            AudienceAnswerAudioPlayer.getInstance().stopAudio();
        } else {
            AudioPlayerManager.getInstance().stopAudio();
        }
        // Playback starts after 500 ms for this adapter position, with this holder's listener
        // attached. The record is marked as playing so controlPlaying can recognise it when rows
        // are rebound.
        if (audioPlayer != null) {
            audioPlayer.setAdapter(answersAdapter);
            audioPlayer.startPlayAudioDelay(500, position, audioControlListener);
            audioPlayer.setPlaying(true, answerItem.record);
        }
    }

    /**
     * progress is in per mille. 0 shows only the total, and otherwise the label reads current /
     * total. For example, 250 of a 60000 ms answer formats 15000 ms before the total. A zero
     * duration clears the label.
     */
    private void updateTime(long progress) {
        String time = "";
        if (duration > 0) {

            String finalTime = DateUtils.formatLectureTime(duration);
            if (progress == 0) {
                time = finalTime;
            } else {
                String currentTime = DateUtils.formatLectureTime((long) (duration * (progress * 1.0f / 1000)));
                time = currentTime + " / " + finalTime;
            }
            durationView.setText(time);
        } else {
            durationView.setText(time);
        }
    }

}
