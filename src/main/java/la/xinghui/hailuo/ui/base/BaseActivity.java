/*
 * Base activity that binds to PlayService in onCreate and relays its playback callbacks to
 * overridable hooks. Those hooks keep a FloatPlayerView pinned to the bottom of the content in
 * step with playback and post AudioStateUpdateEvent on EventBus. The class also owns one shared
 * loading dialog, the loading/retry page manager and a CompositeDisposable; request callbacks add
 * to it, and the back key and onDestroy dispose it. Lifecycle methods report page visits to
 * analytics, and a UI_HIDDEN memory trim marks the app as in the background until the next
 * onResume. Every touch also passes through a GestureDetector whose vertical scrolls hide or
 * reveal the float player.
 */
package la.xinghui.hailuo.ui.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.imageselector.view.LoadingDialog2;
import com.yunji.permission.PermissionHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.AudioPlaybackCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.Refreshable;
import la.xinghui.hailuo.ui.view.audioview.FloatPlayerView;
import la.xinghui.hailuo.util.CacheFiles;
import la.xinghui.hailuo.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnGestureListener so the detector built in onCreate can call back into this object.
 * Only onScroll does real work; the other callbacks return false or do nothing.
 */
public class BaseActivity extends AppCompatActivity implements GestureDetector.OnGestureListener{
    /**
     * Stays null until initLoadingAndRetry runs, which is why every caller checks it first.
     */
    public LoadingAndRetryManager loadingManager;
    public Context activityContext;
    /**
     * Set by parseIntentData only when the launch intent carries a data URI; otherwise it stays
     * null.
     */
    protected Uri dataUri;
    /**
     * Filled with one entry per query name of the data URI; for example, "?id=7&from=push" gives
     * {id=7, from=push}.
     */
    protected Map<String, String> queryParams = new HashMap<>();
    /**
     * Read by onCreate to decide whether to bind and read again by unbindPlayService. A subclass
     * should set it before super.onCreate and leave it unchanged afterwards.
     */
    protected boolean playServiceEnabled = true;
    /**
     * When false, showFloatPlayer returns before creating any view, and the update, pause and hide
     * methods skip their work.
     */
    protected boolean floatPlayerEnabled = true;
    private boolean playServiceBound = false;
    /**
     * Replaced in onCreate, set to null by disposeRequests and created again on demand by
     * addDisposable.
     */
    protected CompositeDisposable disposables;
    /**
     * One dialog shared by showLoading, showProgressDialogDefault and LoadingRequestCallback, so
     * one hideLoading dismisses it for all of them.
     */
    protected LoadingDialog2 loadingDialog;
    /**
     * Null until the first showFloatPlayer. hideFloatPlayer and the exit listener remove it and
     * set it back to null, while hideFloatPlayerWithAnim only sets it to GONE.
     */
    protected FloatPlayerView floatPlayerView;
    /**
     * Both animations are loaded on first use and reused after that.
     */
    private Animation floatPlayerInAnim;
    private Animation floatPlayerOutAnim;

    /**
     * Created at the end of onCreate; dispatchTouchEvent hands it every touch.
     */
    GestureDetector gestureDetector;

    /**
     * The float player's bottom margin is this base plus bottomOffset; for example, a base of 12
     * px with an offset of 150 gives 162 px.
     */
    private int floatPlayerBaseMargin = PixelUtils.dp2px(4);
    private int bottomOffset = 0;


    protected void parseIntentData(Intent intent) {
        if (getIntent() == null) {
            return;
        }
        // Only the data URI is read; any extras in the intent are ignored here.
        Uri uri = intent.getData();
        if (uri != null) {
            dataUri = uri;
            // Each name read from the query is copied together with its value; a URI with no query
            // adds nothing, and the map is logged either way.
            Set<String> params = uri.getQueryParameterNames();
            for (String param : params) {
                queryParams.put(param, uri.getQueryParameter(param));
            }
        }
        LogUtils.d(queryParams.toString());
    }

    /**
     * The cancelable flag takes effect only when the dialog is first created; later calls reuse
     * that dialog and change only its message.
     */
    public void showLoading(String msg, boolean cancelable){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, msg, cancelable);
        } else {
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    /**
     * Creates the float player on first use and updates its title, playing flag and progress. It
     * plays the slide-in animation only when the view was not already visible, so repeated
     * progress calls do not restart it.
     */
    private void showFloatPlayer(AudioView songInfo, boolean returnBack, int progress) {
        if (!floatPlayerEnabled || songInfo == null) {
            return;
        }

        if (floatPlayerView == null) {
            floatPlayerView = new FloatPlayerView(this);
            floatPlayerView.setVisibility(View.GONE);
            // Exit handler: removes the view so the next showFloatPlayer builds a new one, then
            // asks the play service to stop.
            floatPlayerView.setExitFloatListener(new Refreshable() {
                @Override
                public void refresh() {
                    if (floatPlayerView.getParent() != null) {
                        ((ViewGroup)floatPlayerView.getParent()).removeView(floatPlayerView);
                        floatPlayerView = null;
                        onFloatPlayerVisibilityChanged(false);
                    }

                    // stop the play service
                    final Intent stopIntent = new Intent();
                    // setPackage keeps this action-only intent inside the app; the platform
                    // refuses to start a service from an intent that names neither a package nor a
                    // component.
                    stopIntent.setPackage(activityContext.getPackageName());
                    stopIntent.setAction("la.xinghui.hailuo.action.STOP");
                    activityContext.startService(stopIntent);
                }
            });

            // Full width, 64 dp high, anchored to the bottom edge, and lifted by the base margin
            // plus the current bottomOffset.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    PixelUtils.dp2px(64));
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = floatPlayerBaseMargin + bottomOffset;
            // addContentView adds the player on top of the layout already set as content, so the
            // screen's own views stay in place beneath it.
            addContentView(floatPlayerView, params);
        }
        floatPlayerView.setTitle(songInfo.title);
        floatPlayerView.setPlaying(returnBack);
        floatPlayerView.setPlayProgress(progress);

        if (floatPlayerView.getVisibility() != View.VISIBLE) {
            if (null == floatPlayerInAnim) {
                floatPlayerInAnim = AnimationUtils.loadAnimation(activityContext, R.anim.float_player_in);
            }
            floatPlayerView.startAnimation(floatPlayerInAnim);
        }
        // The visibility hook fires on every call, even when the player was already showing.
        floatPlayerView.setVisibility(View.VISIBLE);
        onFloatPlayerVisibilityChanged(true);
    }

    /**
     * Brings back a player that hideFloatPlayerWithAnim set to GONE. It does nothing once
     * hideFloatPlayer has removed the view, and nothing when the player is already visible.
     */
    private void showFloatPlayerWithAnim() {

        if (floatPlayerView == null) {
            return;
        }
        if (floatPlayerView.getVisibility() != View.VISIBLE) {
            if (null == floatPlayerInAnim) {
                floatPlayerInAnim = AnimationUtils.loadAnimation(activityContext, R.anim.float_player_in);
            }
            floatPlayerView.startAnimation(floatPlayerInAnim);
            floatPlayerView.setVisibility(View.VISIBLE);
            onFloatPlayerVisibilityChanged(true);
        }


    }



    /**
     * Hook for subclasses, for example to pad their own content while the player covers the
     * bottom. It receives true on show and false on hide or removal.
     */
    protected void onFloatPlayerVisibilityChanged(boolean isShow) {

    }

    /**
     * Only stores the offset, which is applied the next time the float player is created;
     * updateFloatPlayerBottomOffset applies it to an existing view at once.
     */
    protected void setBottomOffset(int offset) {
        bottomOffset = offset;
    }

    public void updateFloatPlayerBottomOffset(int offset) {
        bottomOffset = offset;
        if (floatPlayerEnabled && floatPlayerView != null) {
            // The cast holds because showFloatPlayer added the view with FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatPlayerView.getLayoutParams();
            layoutParams.bottomMargin = floatPlayerBaseMargin + bottomOffset;
            floatPlayerView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Removes the view entirely and sets the field to null, unlike hideFloatPlayerWithAnim, which
     * keeps the view for a later reveal.
     */
    private void hideFloatPlayer() {
        if (!floatPlayerEnabled) {
            return;
        }
        if (floatPlayerView != null) {
            ViewGroup vg = (ViewGroup) floatPlayerView.getParent();
            if (vg != null) {
                vg.removeView(floatPlayerView);
                floatPlayerView = null;
                onFloatPlayerVisibilityChanged(false);
            }
        }
    }

    /**
     * Slides the player out and leaves it attached as GONE, so showFloatPlayerWithAnim can reveal
     * it again.
     */
    protected void hideFloatPlayerWithAnim() {
        if (!floatPlayerEnabled) {
            return;
        }
        if (floatPlayerView == null) {
            return;
        }
        if (floatPlayerView.getVisibility() == View.VISIBLE) {
            if (floatPlayerOutAnim == null) {
                floatPlayerOutAnim = AnimationUtils.loadAnimation(activityContext, R.anim.float_player_out);
            }
            floatPlayerView.startAnimation(floatPlayerOutAnim);
            floatPlayerView.setVisibility(View.GONE);
            onFloatPlayerVisibilityChanged(false);
        }
    }




    @SuppressLint("SourceLockedOrientationActivity")
    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void initStatusBar() {
        setStatusBarDark(true);
    }

    /**
     * Switches the loading/retry manager back to the content view; loadingDialog is not touched
     * here.
     */
    public void dismissAllDialogs(){
        if(loadingManager != null){
            loadingManager.showContent();
        }
    }

    /**
     * Wraps root in a loading/retry manager. A click on the retry view's ll_retry_view or on the
     * empty view runs onRetry, and the header back button finishes the activity, although the
     * header is hidden.
     */
    public void initLoadingAndRetry(Object root) {
        loadingManager = LoadingAndRetryManager.generate(root, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                BaseActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                emptyView.setOnClickListener(v -> BaseActivity.this.retry(v));
            }

            @Override
            public void showHeader(LoadingAndRetryLayout loadingAndRetryLayout) {
                super.showHeader(loadingAndRetryLayout);
                loadingAndRetryLayout.setOnBackBtnClickListener(v -> BaseActivity.this.finishActivity(v));
                loadingAndRetryLayout.setShowHeader(false);
            }

        });
    }

    /**
     * Creates a cancelable dialog only if none exists yet, and shows it only if it is not already
     * showing.
     */
    public void showProgressDialogDefault() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Shows the shared dialog with an empty message; it is not cancelable unless an earlier call
     * already created it as cancelable.
     */
    public void showProgress() {
        showProgressWithMessage("");
    }

    public void showProgressWithMessage(String message) {
        showLoading(message,false);
    }

    /**
     * Does nothing until initLoadingAndRetry has created the manager.
     */
    public void showRetryPage(String message) {
        if (loadingManager != null) {
            loadingManager.showRetry();
        }
    }

    /**
     * Hook run when the user taps the retry view or the empty view.
     */
    protected void onRetry() {
    }


    public void refreshView(){
        showRetryPage(null);
    }

    private void retry(View v) {
        onRetry();
    }

    /**
     * Public so a subclass can wire a different retry layout. If ll_retry_view is absent, the
     * retry page gets no click handler.
     */
    public void setRetryEvent(View retryView) {
        View reloadLayout = retryView.findViewById(R.id.ll_retry_view);
        if (reloadLayout != null) {
            reloadLayout.setOnClickListener(v -> {
                BaseActivity.this.retry(v);
            });
        }
    }
    private void finishActivity(View v) {
        BaseActivity.this.finish();
    }

    public void clearRtcState(){
        if(loadingManager!=null)
            loadingManager.showContent();
    }

    /**
     * Sets the field to null after disposing because a disposed CompositeDisposable disposes
     * anything added later; addDisposable therefore starts a fresh one.
     */
    protected void disposeRequests() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    private void disableAutofill() {
        // The autofill importance setting exists only from API 26; on older devices the method
        // does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getWindow().getDecorView()
                    .setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposeRequests();
        // Requests added during this activity's life collect here until the back key or onDestroy
        // disposes them.
        disposables = new CompositeDisposable();

        disableAutofill();
        lockPortrait();
        initStatusBar();

        // playServiceBound records whether the bind request was accepted, so it can be undone later.
        if (playServiceEnabled && !playServiceBound) {
            playServiceBound = bindService(new Intent(this, PlayService.class), playConnection, Context.BIND_AUTO_CREATE);
        }

        // This is assigned after bindService, but service connection callbacks are delivered on
        // the main thread only after onCreate returns, so the float player code that uses
        // activityContext always finds it set.
        activityContext = this;
        parseIntentData(getIntent());

        // Must exist before the first touch, because dispatchTouchEvent uses it without a null
        // check.
        gestureDetector = new GestureDetector(this,this);
    }

    protected void onResume() {
        super.onResume();
        // The flag is set by onTrimMemory at TRIM_MEMORY_UI_HIDDEN; the first onResume after that
        // clears it and runs onAppForeground once.
        if (appInBackground) {
            appInBackground = false;
            onAppForeground();
        }
        MobclickAgent.onResume(this);
        StatsManager.getInstance().onResume(this);
        // A timed event starts only for screens that return an event name; onStop ends the same
        // page and event pair.
        if (null != getEventName()) {
            StatsManager.getInstance().onBeginEvent(activityContext, getPageName(), getEventName());
        }
    }

    /**
     * Default page name shared by every screen that does not override it.
     */
    protected String getPageName() {
        return "page";
    }

    /**
     * Returning null turns off the begin/end event pair in onResume and onStop.
     */
    protected String getEventName() {
        return null;
    }

    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        StatsManager.getInstance().onPause(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        // Ends the event before super.onStop, using the same page and event names that onResume
        // began.
        if (null != getEventName()) {
            StatsManager.getInstance().onEndEvent(activityContext, getPageName(), getEventName());
        }
        super.onStop();
    }

    protected void onDestroy() {
        // Removes the float player before unbinding, then disposes the pending requests.
        super.onDestroy();
        hideFloatPlayer();
        unbindPlayService();
        disposeRequests();
    }

    /**
     * Runs only once bindService has set playServiceBound. The flag is cleared first, so a
     * repeated call is a no-op.
     */
    protected void unbindPlayService() {
        if (playServiceEnabled && playServiceBound) {
            playServiceBound = false;
            unbindService(playConnection);
            // Detaches the callback that onServiceConnected registered, then shows the player as
            // paused.
            if (playBinder != null) {
                playBinder.removeListener(playListener);
            }
            if (floatPlayerEnabled && floatPlayerView != null) {
                floatPlayerView.setPaused();
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void setupToolbar(Toolbar toolbar, boolean blackBackBtn) {
        // The title text is cleared; blackBackBtn picks both the title color and the back icon,
        // dark for true and white for false.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(blackBackBtn ? R.color.Y1 : R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(blackBackBtn ? R.drawable.btn_nav_back : R.drawable.btn_nav_back_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Back is consumed here: pending requests are disposed and the activity finishes without
     * calling super. Every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                disposeRequests();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPlayStateChanged(AudioView songInfo, int state, int currentPosition) {
        // The player shows as playing for every state except STATE_SELECTED; the progress value
        // comes from ViewUtils.calcProgress for the song and position.
        showFloatPlayer(songInfo, state != PlayService.STATE_SELECTED, ViewUtils.calcProgress(songInfo, currentPosition));
        postPlayStateEvent(songInfo, state, false);
    }

    protected void onPlayPaused(AudioView songInfo) {
        // Puts the player into its idle look instead of hiding it, and posts a STATE_PAUSED event.
        pauseFloatPlayerUpdate();
        postPlayStateEvent(songInfo, PlayService.STATE_PAUSED, false);
    }

    protected void onPlayAudioChanged(AudioView songInfo) {
        // A new track starts at progress 0 and is reported as STATE_BUFFERING; the position the
        // service passes is not used.
        showFloatPlayer(songInfo, true, 0);
        postPlayStateEvent(songInfo, PlayService.STATE_BUFFERING, false);
    }

    /**
     * Hook for subclasses that need the track duration; it is empty by default.
     */
    protected void onPlayPosition(int duration) {

    }

    protected void onPlayProgress(AudioView songInfo, int position) {
        // A progress update without a song is dropped.
        if (songInfo != null) {
            updateFloatPlayerProgress(ViewUtils.calcProgress(songInfo, position));
        }
    }

    /**
     * Posts STATE_IDLE with isForce equal to isShow. When isShow is true the player is removed
     * without animation; otherwise it is only set to idle.
     */
    protected void onPlayShowChanged(AudioView songInfo, boolean isShow) {
        postPlayStateEvent(songInfo, PlayService.STATE_IDLE, isShow);
        if (isShow) {
            hideFloatPlayer();
        } else {
            pauseFloatPlayerUpdate();
        }
    }

    /*********
     * event
     *********************/
    protected void postPlayStateEvent(AudioView songInfo, int state, boolean isForce) {
        // STATE_SELECTED is never posted, so subscribers only see the other states.
        if (state != PlayService.STATE_SELECTED) {
            EventBus.getDefault().post(new AudioStateUpdateEvent(songInfo, state, isForce));
        }
    }

    protected void updateFloatPlayerProgress(int progress) {
        if (floatPlayerEnabled && floatPlayerView != null) {
            floatPlayerView.setPlayProgress(progress);
        }
    }

    protected void pauseFloatPlayerUpdate() {
        if (floatPlayerEnabled && floatPlayerView != null) {
            floatPlayerView.setIdle();
        }
    }

    /**
     * Reads the service's state bundle. Missing int keys read as 0, and the event is posted before
     * the player is updated.
     */
    protected void restorePlayState(Bundle state) {
        AudioView audioView = state.getParcelable("PLAYING_ITEM");
        int playingState = state.getInt("PLAYING_STATE");
        postPlayStateEvent(audioView, playingState, false);
        int currentPosition = state.getInt("CURRENT_PLAY_POSITION");

        // PLAYING and BUFFERING show the player as playing, PAUSED shows it paused, and any other
        // state hides it with the animation.
        if (playingState == PlayService.STATE_PLAYING || playingState == PlayService.STATE_BUFFERING || playingState == PlayService.STATE_PAUSED) {
            if (playingState == PlayService.STATE_PAUSED) {
                showFloatPlayer(audioView, false, ViewUtils.calcProgress(audioView, currentPosition));
            } else {
                showFloatPlayer(audioView, true, ViewUtils.calcProgress(audioView, currentPosition));
            }
        } else {
            hideFloatPlayerWithAnim();
        }
    }

    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper sees the result before the framework's own handling.
        PermissionHelper.handleResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Hook run just before the background flag is set on a UI_HIDDEN trim.
     */
    protected void onLowMemoryTrim() {
    }

    /**
     * Set only by onTrimMemory and cleared only by onResume.
     */
    private boolean appInBackground;

    /**
     * Hooks for the whole app UI going out of sight (TRIM_MEMORY_UI_HIDDEN) and this screen
     * coming back after that.
     */
    protected void onAppBackground() {
    }

    protected void onAppForeground() {
    }


    // listen to app level memory trim
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        /**
         TRIM_MEMORY_COMPLETE					80
         TRIM_MEMORY_MODERATE					60
         TRIM_MEMORY_BACKGROUND					40
         TRIM_MEMORY_RUNNING_MODERATE			5
         TRIM_MEMORY_RUNNING_LOW				10
         TRIM_MEMORY_RUNNING_CRITICAL			15
         TRIM_MEMORY_UI_HIDDEN					20
         */
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            onLowMemoryTrim();
            appInBackground = true;
            onAppBackground();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Fresco's in-memory image caches; the disk caches are left as they are.
        Fresco.getImagePipeline().clearMemoryCaches();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*********
     * service
     *********************/
    private PlayService.PlayServiceBinder playBinder = null;
    /**
     * Relays each service callback to the protected hook of the same name, so subclasses override
     * the hooks rather than this object.
     */
    private AudioPlaybackCallback playListener = new AudioPlaybackCallback() {

        @Override
        public void onPlayShowChanged(AudioView songInfo, boolean isShow) {
            BaseActivity.this.onPlayShowChanged(songInfo, isShow);
        }

        @Override
        public void onPlayStateChanged(final AudioView songInfo, final int currentPosition, final int state) {
            if (state != PlayService.STATE_SELECTED) {
                BaseActivity.this.onPlayStateChanged(songInfo, state, currentPosition);
            }
        }

        @Override
        public void onPlayPaused(AudioView songInfo) {
            BaseActivity.this.onPlayPaused(songInfo);
        }

        @Override
        public void onPlayAudioChanged(AudioView songInfo, int position) {
            BaseActivity.this.onPlayAudioChanged(songInfo);
        }

        @Override
        public void onPlayPosition(int duration) {
            BaseActivity.this.onPlayPosition(duration);
        }

        @Override
        public void onPlayProgress(AudioView songInfo, int currentPosition) {
            BaseActivity.this.onPlayProgress(songInfo, currentPosition);
        }

        @Override
        public void onPlayFlagsChanged(boolean hasPrevious, boolean hasNext) {
            // do nothing
        }
    };
    /**
     * Protected because bindService and unbindService must receive this same instance.
     */
    protected ServiceConnection playConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binding stays in place until unbindPlayService, which relies on this flag.
            playServiceBound = true;
            // The cast assumes PlayService returns its own binder type from onBind.
            playBinder = (PlayService.PlayServiceBinder) service;
            playBinder.addListener(playListener);
            // sync play state
            restorePlayState(playBinder.getPlayState());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // playServiceBound stays true here, so unbindPlayService still unbinds on destroy; the
            // player is only shown as not playing.
            if (playBinder != null && playListener != null) {
                playBinder.removeListener(playListener);
            }
            if (floatPlayerEnabled && floatPlayerView != null) {
                floatPlayerView.setPlaying(false);
            }
        }
    };

    protected void setStatusBarDark(boolean dark) {
        StatusBarUtils.setLightStatusBar(this, dark);
    }

    /**
     * Without an image URL, the view is captured, saved to a cache file and shared as a local
     * image. Otherwise the share board opens straight away.
     */
    public void shareWithScreenshot(ShareConfigView shareConfig, View snapshotView) {

        if (TextUtils.isEmpty(shareConfig.common.imageDataUrl)) {

            showProgress();
            // The capture runs right away on the calling thread, because it is an argument to
            // just.
            RxUtils.just(ImageUtils.captureScreenByDraw(snapshotView))
                    .flatMap(bitmap -> {
                        String shareImage = CacheFiles.createScreenshotFile().getPath();
                        // Writes the bitmap at quality 70 to a new screenshot file, whose path
                        // then flows on to onNext.
                        ImageUtils.saveBitmapFile(bitmap, shareImage, 70);
                        return RxUtils.just(shareImage);
                    }).compose(RxUtils.io_main())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String shareImage) {
                            hideLoading();
                            // The path is written back into shareConfig, so a later call with the
                            // same config skips the capture and reuses the file.
                            shareConfig.common.imageDataUrl = shareImage;
                            shareConfig.common.isLocal = true;
                            new CustomShareBoard(BaseActivity.this, shareConfig).show();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the dialog closes and no share board is shown.
                            hideLoading();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            ImageUtils.captureScreenByDraw(snapshotView);
        } else {
            new CustomShareBoard(this, shareConfig).show();
        }

    }

    /*******************************
     * 请求的回调接口
     * @param <T>
     *****************************************/
    public class LoadingRequestCallback<T> implements RequestInf<T> {
        /**
         * Inner, non-static class, so each instance refers to its activity and shares that
         * activity's dialog and disposables.
         */
        private boolean showDialog;

        public LoadingRequestCallback() {
            this(true);
        }

        /**
         *
         * @param showDialog 是否显示对话框
         */
        public LoadingRequestCallback(boolean showDialog) {
            this.showDialog = showDialog;

            // The dialog appears when the callback is built, before any request runs; that is why
            // the default constructor shows it.
            if(showDialog){
                showProgressDialogDefault();
            }
        }

        @Override
        public void addDispose(Disposable d) {
            // Registers the request's disposable so that the back key or onDestroy cancels it.
            addDisposable(d);
        }

        @Override
        public void loadSuccess(T response) {
            // Dismisses the shared dialog, which also closes it for any other request still in
            // flight.
            if(showDialog)
                hideLoading();
        }

        @Override
        public void loadFailed(Throwable e) {
            if(showDialog)
            hideLoading();
        }
    }

    /**
     * Creates a new composite after disposeRequests has set the field to null, so later requests
     * are tracked.
     */
    public void addDisposable(Disposable disposable){
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so every touch still reaches the view hierarchy as
        // usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    // 触摸事件

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 上滑 隐藏 下滑 显示
        if (distanceY > PixelUtils.dp2px(10)) {
            hideFloatPlayerWithAnim();
        }else if(distanceY < -PixelUtils.dp2px(10)) {
            showFloatPlayerWithAnim();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    protected void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. Without a
        // focused view there is no window token, so nothing is hidden.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View curFocus = getCurrentFocus();
            if (curFocus != null) {
                imm.hideSoftInputFromWindow(curFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void showOneButtonDialog(String msg){
        NormalDialog normalDialog = DialogUtils.getOneBtnDialog(this,msg,getString(R.string.know_txt));
        // The single button only dismisses the dialog.
        normalDialog.setOnBtnClickL(()->normalDialog.dismiss());

    }

    protected void setupHeader(HeaderLayout header) {
        // Turns off dark status-bar icons so the white title and back icon read against the Y15
        // header and status-bar color.
        setStatusBarDark(false);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.Y15));
        header.setBackgroundColor(getResources().getColor(R.color.Y15));
        header.setBackIcon(R.drawable.btn_nav_back_white);
        header.hideRightView();
        header.setTitleColor(getResources().getColor(R.color.white));
        header.setRightTextColor(getResources().getColor(R.color.white));
    }
}
