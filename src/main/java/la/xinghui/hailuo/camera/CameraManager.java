/*
 * Wraps the legacy android.hardware.Camera for the card photo screen. openDriver opens the back
 * camera once and starts a preview on a SurfaceHolder; takePicture shoots while the preview runs;
 * the light methods switch torch mode; release stops the preview and then frees the camera. Every
 * public method except isOpen is synchronized.
 */
package la.xinghui.hailuo.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 拍名片用的相机：打开后预览到 SurfaceHolder，拍照，开关闪光灯，关闭释放。
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private Camera camera;
    /**
     * Set by openDriver and cleared by a picture, stopPreview or closeDriver; takePicture and
     * stopPreview act only while it is true.
     */
    private boolean previewing;

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开后置相机并开始预览
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back camera.
            if (camera == null) {
                throw new IOException("Camera.open() failed");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    public synchronized void setDisplayOrientation(int degrees) {
        if (camera != null) {
            camera.setDisplayOrientation(degrees);
        }
    }

    public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                         Camera.PictureCallback jpeg) {
        if (camera != null && previewing) {
            camera.takePicture(shutter, raw, jpeg);
            // The platform stops the preview after a picture, so another shot needs openDriver
            // again, which restarts the preview on the camera already open.
            previewing = false;
        }
    }

    public synchronized void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        // setParameters throws a RuntimeException if the device does not support the mode, for
        // example when it has no flash.
        camera.setParameters(parameters);
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void release() {
        stopPreview();
        closeDriver();
    }
}
