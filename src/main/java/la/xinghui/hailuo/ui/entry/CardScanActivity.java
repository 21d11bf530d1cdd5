/*
 * Runs a full-screen camera screen for capturing a card image, with the gallery as an alternative
 * source, and hands the saved image's file path back to the caller. The preview opens only once
 * the surface exists and CAMERA permission is granted, tracked by surfaceReady. When the surface
 * survived a pause, onResume starts the preview again directly. A shot or a picked file goes
 * through decodeAndSaveImage on a new thread, which downsamples, rotates portrait images and
 * writes a cache file; the path then returns as the FILE_PATH result extra. A first-run mask
 * overlay stays until dismissed, remembered under IS_NOT_SHOW_MASK, after which a hint text blinks
 * through FadeAnimationListener.
 */
package la.xinghui.hailuo.ui.entry;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ProviderPathUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;
import com.yunji.permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import la.xinghui.hailuo.camera.CameraManager;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.PreviewBorderView;
import la.xinghui.hailuo.util.CacheFiles;

import org.greenrobot.eventbus.Subscribe;

public class CardScanActivity extends EntryBaseActivity implements
        SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private PreviewBorderView borderView;
    private ImageView takeButton, lightButton, closeButton, pickButton;
    private RelativeLayout maskView;
    private ImageView knowButton;
    private TextView tipsView;
    /**
     * True only while a surface exists and CAMERA permission was granted for it; onResume uses it
     * to start the preview directly instead of waiting for surfaceCreated.
     */
    private boolean surfaceReady;
    private CardPictureCallback pictureCallback = new CardPictureCallback();
    /**
     * Blocks a second takePicture while one is pending; only onResume clears it.
     */
    private boolean capturing = false;
    /**
     * Tracks the torch so each light click toggles it; reset in onPause because the camera driver
     * is closed there.
     */
    private boolean torchOn;
    /**
     * Created on each window focus gain and dropped in onDestroy; fadeTips attaches it to every
     * fade.
     */
    private FadeAnimationListener animListener;
    /**
     * Counts completed fades; its parity picks the next target alpha, and it is not reset when a
     * new listener is created.
     */
    private int animCount;

    private void onTakeClick(View view) {
        PermissionHelper.requestPermissions(this, 101,
                new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Repeat taps are ignored until onResume clears capturing, so only one
                        // takePicture is in flight.
                        if (!capturing) {
                            capturing = true;
                            cameraManager.takePicture(null, null, pictureCallback);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(activityContext,getResources().getString(R.string.permission_camera_tip));
                    }
                });
    }

    private void onLightClick(View view) {
        PermissionHelper.requestPermissions(this, 101,
                new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Toggles the torch from torchOn rather than asking the camera for its
                        // state.
                        if (!torchOn) {
                            torchOn = true;
                            cameraManager.openLight();
                        } else {
                            torchOn = false;
                            cameraManager.closeLight();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(activityContext,getResources().getString(R.string.permission_camera_tip));
                    }
                });
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Result path for gallery images; the same steps as CardPictureCallback's handlers.
     */
    private void onImageProcessed(String imagePath) throws Exception {
        returnResult(imagePath);
        hideLoading();
    }

    private void onImageError(Throwable th) throws Exception {
        ToastUtils.showToast(activityContext, "图片处理过程出现错误~");
        hideLoading();
    }

    /**
     * Receives the JPEG bytes from takePicture and hands them to decodeAndSaveImage in camera
     * mode.
     */
    private class CardPictureCallback implements Camera.PictureCallback {
        @Override
        @SuppressLint("CheckResult")
        public void onPictureTaken(byte[] data, Camera camera) {
            showProgressWithMessage("");
            // subscribeOn runs the decode and save on a new thread; observeOn delivers the path or
            // error on the main thread, where the loading view is hidden in either case.
            decodeAndSaveImage(null, data, true)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                    .subscribe(imagePath -> onPictureSaved(imagePath),
                            error -> onPictureError(error));
        }

        private void onPictureSaved(String imagePath) throws Exception {
            returnResult(imagePath);
            hideLoading();
        }

        private void onPictureError(Throwable error) throws Exception {
            ToastUtils.showToast(activityContext, "图片处理过程出现错误~");
            hideLoading();
        }
    }

    /**
     * rotation sets an absolute angle, so calling this again leaves the buttons at 90 degrees
     * rather than turning them further.
     */
    private void rotateButtons() {
        takeButton.animate().rotation(90).setDuration(1200).start();
        lightButton.animate().rotation(90).setDuration(1200).start();
        pickButton.animate().rotation(90).setDuration(1200).start();
    }

    /**
     * alpha is 0 or 1 here; the listener chains the next fade when this one ends, giving a
     * continuous blink.
     */
    private void fadeTips(int alpha) {
        tipsView.animate().alpha(alpha).setDuration(1200)
                .setListener(animListener).start();
    }

    private class FadeAnimationListener implements Animator.AnimatorListener {

        /**
         * Set by the cancel in onPause and never cleared, so a cancelled listener stops the blink
         * for good; the next focus gain creates a fresh one.
         */
        private boolean cancelled;

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (cancelled) {
                return;
            }
            // Alternates the target after the initial fade to 0: with animCount 0 the hint fades
            // in to 1, with 1 it fades out to 0, and so on.
            fadeTips(animCount % 2 == 0 ? 1 : 0);
            animCount++;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

    }

    /**
     * Two-pass decode: the first pass reads only the bounds, so inSampleSize can be chosen against
     * 1024x768 before pixels are allocated. RGB_565 uses 2 bytes per pixel instead of 4. fromCamera
     * selects the camera byte array; otherwise path is decoded as a file.
     */
    private Observable<String> decodeAndSaveImage(
            final String path, final byte[] data, final boolean fromCamera) {
        // Emits one path and completes, or emits one error; any exception, including the one
        // thrown when a decode returns null, ends up in onError.
        return Observable.create(em -> {
            BitmapFactory.Options option = null;
            int degree = 0;
            try {
                option = new BitmapFactory.Options();
                // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
                option.inJustDecodeBounds = true;
                option.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = null;
                if (fromCamera) {
                    BitmapFactory.decodeByteArray(data, 0, data.length,
                            option);
                } else {
                    BitmapFactory.decodeFile(path, option);
                }
                option.inSampleSize = ImageUtils.calculateInSampleSize(
                        option, 1024, 768);
                // The second pass decodes real pixels at the chosen sample size.
                option.inJustDecodeBounds = false;
                if (fromCamera) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0,
                            data.length, option);
                } else {
                    bitmap = BitmapFactory.decodeFile(path, option);
                }
                // only portrait images are rotated
                if (fromCamera) {
                    degree = 0;
                    // Example: a 768x1024 bitmap is narrower than tall, so a camera image turns
                    // 270 degrees; a 1024x768 one keeps 0.
                    if (bitmap.getWidth() < bitmap.getHeight()) {
                        degree = 270;
                    }
                } else {
                    degree = 0;
                    // Picked files use 90 degrees for portrait instead of the camera's 270.
                    if (bitmap.getWidth() < bitmap.getHeight()) {
                        degree = 90;
                    }

                }
                Bitmap bit = ImageUtils.rotateBitmap(bitmap, degree);
                // A new cache file is created for each image, and its path is what the observable
                // emits.
                File file = CacheFiles.createCardImageFile();
                // Writes the rotated bitmap, not the decoded one, at quality 70.
                ImageUtils.saveBitmapFile(bit, file.getPath(), 70);
                // Releases the rotated bitmap's pixel memory once it is written to disk.
                if (bit != null) {
                    bit.recycle();
                }
                em.onNext(file.getPath());
                em.onComplete();
            } catch (Exception e) {
                em.onError(e);
            }
        });
    }

    private void returnResult(String imagePath) {
        // Only entry types 1, 2 and 3 return a result; for any other value the path is dropped and
        // the screen stays open.
        if (cardEntryType == 3
                || cardEntryType == 1
                || cardEntryType == 2) {
            Intent data = new Intent();
            data.putExtra("FILE_PATH", imagePath);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Launches this screen for a result; the caller's onActivityResult receives FILE_PATH under
     * the given requestCode.
     */
    public static void start(Activity context, int cardEntryType, int requestCode) {
        Intent intent = new Intent(context, CardScanActivity.class);
        intent.putExtra("CARD_ENTRY_TYPE", cardEntryType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_scan_activity;
    }

    private void initExtras() {
    }

    private void initCameraViews() {
        borderView = (PreviewBorderView) findViewById(R.id.borderview);
        takeButton = (ImageView) findViewById(R.id.take);
        lightButton = (ImageView) findViewById(R.id.open_light);
        closeButton = (ImageView) findViewById(R.id.close_camera);
        pickButton = (ImageView) findViewById(R.id.pick_img);
        maskView = (RelativeLayout) findViewById(R.id.mask_view);
        knowButton = (ImageView) findViewById(R.id.know_img);
        tipsView = (TextView) findViewById(R.id.tips_view);
        tipsView.setVisibility(View.INVISIBLE);
        knowButton.setOnClickListener(v -> onKnowClick(v));
        pickButton.setOnClickListener(v -> onPickClick(v));
        takeButton.setOnClickListener(v -> onTakeClick(v));
        lightButton.setOnClickListener(v -> onLightClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        // The preview is a 3:4 area as wide as the screen, e.g. 1080 wide gives 1440 tall;
        // onWindowFocusChanged uses the same height.
        lp.height = ScreenUtils.getScreenWidth(this) * 4 / 3;
        surfaceView.setLayoutParams(lp);
        cameraManager = new CameraManager();
        AppPreferences preferences = AppPreferences.newInstance(activityContext);
        // A true value means the mask was dismissed before, so the border, hint and rotated
        // buttons are shown at once.
        boolean isShowed = preferences.getBoolean("IS_NOT_SHOW_MASK");
        if (isShowed) {
            tipsView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
            borderView.setVisibility(View.VISIBLE);
            rotateButtons();
        }
    }

    private void startPreview(SurfaceHolder holder){
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A camera that is already open is left alone, so surfaceCreated and onResume can both
        // call this.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.setDisplayOrientation(ScreenUtils.getPreviewDegree(this));
        } catch (Exception e) {
            // Failures are logged and toasted, not rethrown, leaving the screen without a preview.
            LogUtils.d("CardScanActivity : failed to open camera " + e);
            ToastUtils.showToast(activityContext, "相机打开失败~");
        }
    }

    private void onKnowClick(View v) {
        maskView.setVisibility(View.GONE);
        borderView.setVisibility(View.VISIBLE);
        rotateButtons();
        tipsView.setVisibility(View.VISIBLE);
        // Starts the blink by fading the hint out; the stored flag skips the mask on later visits.
        fadeTips(0);
        AppPreferences preferences = AppPreferences.newInstance(activityContext);
        preferences.putBoolean("IS_NOT_SHOW_MASK", true);
    }

    private void onPickClick(View v) {
        PermissionHelper.requestPermissions(this, 100,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Intent innerIntent = new Intent();
                        innerIntent.setType("image/*");
                        innerIntent
                                .setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 0 routes the chosen image into the gallery branch of
                        // onActivityResult.
                        startActivityForResult(
                                Intent.createChooser(innerIntent, getResources().getString(R.string.chat_activity_select_picture)),
                                0);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(activityContext, getResources().getString(R.string.permission_external_storage_tip));
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri imageUri = null;
        if (resultCode == Activity.RESULT_OK) {
            // Code 0 comes from the picker in onPickClick; code 3 is also handled and additionally
            // keeps a persistable grant on the returned URI.
            if (requestCode == 0 || requestCode == 3) {
                // A null result intent carries no URI, so nothing is processed.
                if (intent!=null)
                    imageUri = intent.getData();
                else return;

                if (requestCode == 3) {
                    // Only the read and write grant bits of the returned flags are passed to
                    // takePersistableUriPermission.
                    final int takeFlags = intent.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(imageUri,
                            takeFlags);
                }

                showProgressWithMessage("");
                // The content URI is resolved to a file path because decodeAndSaveImage decodes by
                // path.
                decodeAndSaveImage(ProviderPathUtils.getPath(activityContext,imageUri), null, false)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                        .subscribe(imagePath -> onImageProcessed(imagePath),
                                error -> onImageError(error));
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this and the fullscreen
        // flag come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        initExtras();
        initCameraViews();
    }

    @Override
    public void onDestroy() {
        animListener = null;
        // cameraManager is only created in initCameraViews, hence the null check.
        if (cameraManager != null)
            cameraManager.release();
        super.onDestroy();
    }

    /**
     * Finishes this screen whenever a CameraActivityCloseEvent is delivered.
     */
    @Subscribe
    public void onEvent(CameraActivityCloseEvent event) {
        LogUtils.d("CameraActivityCloseEvent : try to finish CardScanActivity");
        finish();
    }

    @Override
    protected void onPause() {
        // The preview stops and the driver closes on every pause; the torch goes off with it, so
        // torchOn is reset to match.
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
            torchOn = false;
        }
        // If the surface never became ready, the callback registered by onResume is removed;
        // onResume adds it again.
        if (!surfaceReady) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
        // Cancelling a running fade fires onAnimationCancel, which stops the blink chain for the
        // current listener.
        tipsView.animate().cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows a new capture after returning to the screen.
        capturing = false;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A surface that survived the pause will not call surfaceCreated again, so the preview is
        // started directly; otherwise surfaceCreated starts it.
        if (surfaceReady) {
            startPreview(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sizes are read here because the hint has been laid out by the time the window gains
            // focus.
            int width = tipsView.getWidth();
            int height = tipsView.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView
                    .getLayoutParams();
            int marginTop = ScreenUtils.getScreenWidth(this) * 4 / 3;
            // The left margin is minus half the hint's width plus 30dp; the top margin centers the
            // hint in the preview height, e.g. a 1440 tall preview and a 60 high hint give
            // (1440-60)/2 = 690.
            layoutParams.setMargins(0 - (width / 2) + PixelUtils.dp2px(30),
                    (marginTop - height) / 2,
                    0, 0);
            tipsView.setLayoutParams(layoutParams);
            // Each focus gain makes a fresh listener, so a blink cancelled in onPause can start
            // again.
            animListener = new FadeAnimationListener();
            AppPreferences preferences = AppPreferences.newInstance(this);
            boolean isShowed = preferences.getBoolean("IS_NOT_SHOW_MASK");
            // Blinks only once the mask has been dismissed; otherwise onKnowClick starts it.
            if (isShowed) {
                fadeTips(0);
            }
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        PermissionHelper.requestPermissions(this, 101,
                new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Marks the surface ready only when permission is granted, and opens the
                        // preview once per surface.
                        if (!surfaceReady) {
                            surfaceReady = true;
                            startPreview(holder);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(activityContext,getResources().getString(R.string.permission_camera_tip));
                    }
                });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of starting the preview on a
        // destroyed surface.
        surfaceReady = false;
    }

}
