/*
 * Shows a lecture's playback media, both audio and video entries, in a nested RecyclerView, or an
 * empty panel with a reload button when there are none. onCreateViewHolder sets up the nested list
 * and subscribes to AudioStateUpdateEvent on RxBus. Each event goes through updatePlayState, which
 * finds the matching AudioListView in the current adapter and writes its play state and progress.
 * Each bind swaps in a new AudioListAdapter. onViewRecycled disposes the subscriptions. The reload
 * button spins switch_img and calls ReloadListener.onReload, and the next bind stops the spin.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.yj.gs.R;

import java.util.WeakHashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.databinding.LecturePlaybackAudioItemBinding;
import la.xinghui.hailuo.databinding.LecturePlaybackVideoItemBinding;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.common.YjVideoPlayerActivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.util.DownloadTextUtils;

public class PlaybackCourseHolder extends BaseItemHolder<LecturePlaybackMedia> {


    /**
     * Nested list found in the most recently created view; each bind sets its adapter.
     */
    private RecyclerView courseList;

    /**
     * Adapter from the latest bind, null before the first bind with media; updatePlayState returns
     * early while it is null.
     */
    private AudioListAdapter adapter;

    /**
     * 音频播放监听
     */
    private CompositeDisposable disposables;

    /**
     * Kept so a later onCreateViewHolder can remove it before adding a new one, rather than
     * stacking dividers.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * 课程列表子项音频RxJava订阅管理
     */
    private WeakHashMap<Integer, Disposable> audioDisposables = new WeakHashMap<>();

    /**
     * May be null; both callers check before calling onReload.
     */
    private ReloadListener reloadListener;

    /**
     * Only one spin animator exists at a time; it is shared by startRotateAndReload and the
     * stopRotation call in bind.
     */
    private ObjectAnimator rotateAnimator;

    public PlaybackCourseHolder(Context context, ReloadListener reloadListener) {
        super(context, R.layout.lecture_playback_course_item);
        this.reloadListener = reloadListener;
    }

    /**
     * 查找音频音频元素位置
     * @return 列表位置
     */
    private int findAudioPosition(String audioId) {
        // Linear scan that returns the first AudioListView whose audio2.audioId matches, or -1.
        // Video entries are skipped by the instanceof check. For example, with [audio a, audio b,
        // video] and audioId b, the result is 1. audioId must not be null, since equals is called
        // on it.
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof AudioListView && audioId.equals(((AudioListView) o).audio2.audioId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 开始旋转和重新load
     */
    private void startRotateAndReload(ImageView imageView, View view) {
        //设置动画
        if (null != rotateAnimator) {
            // Cancels a running spin first so two animators never drive the same rotation
            // property.
            rotateAnimator.cancel();
        }
        // The spin goes to 359° rather than 360°, since 360° is the same angle as 0° and the loop
        // would show that frame twice.
        rotateAnimator = ObjectAnimator.ofFloat(imageView,"rotation",0f,359f);
        // Repeats until stopRotation ends it. One turn lasts 400 ms, which matches the threshold
        // used in stopRotation.
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(400);
        rotateAnimator.start();
        if (null != reloadListener) {
            reloadListener.onReload();
        }
    }

    /**
     * Unpacks the event and hands it to updatePlayState. It runs on whatever thread RxBus delivers
     * on, because the subscription sets no scheduler.
     */
    private void onAudioStateUpdate(AudioStateUpdateEvent stateUpdateEvent) throws Exception {
        AudioView audioView = stateUpdateEvent.audioInfo;
        int playState = stateUpdateEvent.playState;
        boolean isForce = stateUpdateEvent.isForce;
        updatePlayState(audioView, playState, isForce);
    }

    /**
     * 停止旋转
     */
    private void stopRotation(View imageView, ObjectAnimator rotateAnimator) {
        // If less than one 400 ms turn has played, dropping the repeat count lets the current turn
        // finish on its own. Otherwise the view snaps back to 0° and the animator is cancelled.
        // For example, at 250 ms the spin completes its turn; at 900 ms it snaps to 0°.
        if (null != imageView && null != rotateAnimator) {
            if (rotateAnimator.getCurrentPlayTime() < 400) {
                rotateAnimator.setRepeatCount(0);
            } else {
                imageView.setRotation(0);
                rotateAnimator.cancel();
            }
        }
    }

    private void subscribeAudioState() {
        // The subscription joins disposables so that disposing the set ends it. disposables must
        // be non-null here, which is why onCreateViewHolder builds it before calling this.
        disposables.add(RxBus.get().toFlowable(AudioStateUpdateEvent.class).subscribe(audioStateUpdateEvent -> {
            onAudioStateUpdate(audioStateUpdateEvent);
        }));
    }

    /**
     * 停在订阅
     */
    private void disposeSubscription() {
        // After disposal the field is nulled, so the next onCreateViewHolder builds a fresh
        // CompositeDisposable.
        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LecturePlaybackMedia media) {
        View audioGroup = holder.retrieveView(R.id.audio_group);
        View audioEmptyGroup = holder.retrieveView(R.id.audio_empty_group);
        ImageView imageView = holder.retrieveView(R.id.switch_img);
        //停止旋转
        stopRotation(imageView, rotateAnimator);

        if (media.hasMedias()) {
            audioGroup.setVisibility(View.VISIBLE);
            audioEmptyGroup.setVisibility(View.GONE);

            // A new adapter is built on every bind and attached to courseList, the list from the
            // latest created view.
            adapter = new AudioListAdapter(context, media, audioDisposables, disposables, reloadListener);
            courseList.setAdapter(adapter);
        } else {
            audioGroup.setVisibility(View.GONE);
            audioEmptyGroup.setVisibility(View.VISIBLE);

            View reloadBtn = holder.retrieveView(R.id.lecture_reload_btn);
            // The click lambda captures this bind's imageView, so the spin runs on the icon that
            // is currently shown.
            reloadBtn.setOnClickListener(v -> startRotateAndReload(imageView, v));
        }
    }

    /**
     * 更新播放状态
     */
    public void updatePlayState(AudioView audioView, int playState, boolean isForce) {
        // This is public and also reached from the RxBus subscription. It does nothing until an
        // adapter exists or when no audio is given.
        if (audioView == null || adapter == null) {
            return;
        }
        int position = findAudioPosition(audioView.audioId);

        // Audio that is not in this lecture's list (-1) is ignored.
        if (position != -1) {
            AudioListView item = (AudioListView) adapter.getItem(position);
            item.playState = playState;
            // Both the public field and setPlayState receive the new state.
            item.setPlayState(playState);
            // Only for states 3 and 0 is the stored progress read again, through
            // DownloadTextUtils.getPlayProgress, from the audio id and its duration.
            if (playState == 3 || playState == 0) {
                item.setPlayProgress(DownloadTextUtils.getPlayProgress(context, item.audio2.audioId, item.audio2.audio.getAudioDuration()));
            }
        }
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The superclass inflates the layout; the code below only configures the nested list
        // inside it.
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        // The first creation builds the CompositeDisposable. Later creations dispose the existing
        // subscriptions before subscribing again.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        } else if (!disposables.isDisposed()) {
            disposables.clear();
        }

        courseList = holder.retrieveView(R.id.course_rv);
        // Nested scrolling is turned off so the enclosing list handles the scroll gestures.
        courseList.setNestedScrollingEnabled(false);
        courseList.setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewUtils.applyNoCangeAnim(courseList);

        if(itemDecoration != null) {
            courseList.removeItemDecoration(itemDecoration);
        }
        // The divider is inset 45 dp and 20 dp and uses the app divider colour and line height.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .margin(PixelUtils.dp2px(45), PixelUtils.dp2px(20))
                .colorResId(R.color.app_divider_color)
                .sizeResId(R.dimen.divider_line_height)
                .build();
        courseList.addItemDecoration(itemDecoration);

        //监听音频状态刷新
        subscribeAudioState();

        // The subscription was made above, after disposables was ready, so each created view
        // starts listening for audio state at once.
        return holder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Disposes and nulls the subscription set and clears and drops the per-item disposables
        // map. The later disposeSubscription call then finds disposables null and returns.
        super.onViewRecycled(holder);
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
        if (audioDisposables != null) {
            audioDisposables.clear();
        }
        audioDisposables = null;
        disposeSubscription();
    }

    /**
     * 音频列表Adapter
     */
    private static class AudioListAdapter extends MultiBindAdapter<Object> {

        private Context context;

        private LecturePlaybackMedia media;

        protected AudioListAdapter(Context context, LecturePlaybackMedia media, WeakHashMap<Integer, Disposable> audioDisposables,
                                   CompositeDisposable disposables, ReloadListener reloadListener) {
            super(media.medias);
            this.context = context;
            this.media = media;
        }

        @Override
        public void convert(Object item, int position, ViewDataBinding binding, int dateType) {
            // Any item that is not a VideoView is cast to AudioListView, so medias may hold only
            // these two types. Each branch sets the binding item and reads the saved play progress
            // by id and duration.
            View lineView;
            if (item instanceof VideoView) {
                LecturePlaybackVideoItemBinding itemBinding = getItemBinding(binding);
                VideoView info = ((VideoView) item);
                itemBinding.setItem(info);
                lineView = itemBinding.bottomLine;
                // Video progress is looked up by videoId, with the duration taken from
                // getAudioDuration on the video file.
                info.setPlayProgress(DownloadTextUtils.getPlayProgress(context, info.videoId, info.video.getAudioDuration()));
            } else {
                LecturePlaybackAudioItemBinding itemBinding = getItemBinding(binding);
                AudioListView info = ((AudioListView) item);
                itemBinding.setItem(info);
                lineView = itemBinding.bottomLine;
                info.setPlayProgress(DownloadTextUtils.getPlayProgress(context, info.audio2.audioId, info.audio2.audio.getAudioDuration()));
            }

            //不显示底部line
            lineView.setVisibility(View.GONE);
        }

        @Override
        public int getItemLayoutId(Object info, int position ) {
            if (info instanceof VideoView) {
                return R.layout.lecture_play_back_video_item;
            }
            return R.layout.lecture_play_back_audio_item;
        }

        @Override
        public void onItemClick(View view, Object item, int position, int dateType) {
            // The video index is the list position minus the audio count, which is correct when
            // the audio entries fill the first positions. For example, with 3 audio items a video
            // at position 4 gets playIndex 1.
            if (item instanceof VideoView) {
                VideoPlayList info = new VideoPlayList();
                info.playIndex = position - (media.audioListViews == null ? 0 : media.audioListViews.size());
                info.videoList = media.videoViews;
                YjVideoPlayerActivity.start(context, media.lectureId, info);
            } else {
                // If audio is already playing, only a different audio switches the playlist, so
                // tapping the current track does not restart it. With nothing playing,
                // startWithList starts the list at position. Both paths then open the player
                // screen.
                if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                    AudioListView audioListView = ((AudioListView) item);
                    if (PlayService.getInstance() != null &&
                            !PlayService.getInstance().isCurrentAudio(audioListView.audio2.audioId)) {
                        PlayService.playList(context, AudioListView.convertToAudioInfos(media.audioListViews), position);
                    }
                } else {
                    PlayService.startWithList(context, AudioListView.convertToAudioInfos(media.audioListViews), position);
                }

                AudioDetailPlayActivity.start(context);
            }
        }
    }

    /**
     * 重新load音频链接
     */
    public interface ReloadListener {

        /**
         * Called when the user taps reload in the empty state, while the icon spins.
         */
        void onReload();
    }
}
