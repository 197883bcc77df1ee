/*
 * Runs a live wallpaper that shows the device camera's live preview as the background. Each engine
 * opens the highest-numbered camera when the wallpaper becomes visible and releases it when
 * hidden. The static zoomLevel and colorEffect are applied at each open, so changes take effect
 * the next time it becomes visible. Display rotation is set by reflection, and a failed open is
 * retried a few times.
 */
package com.SolvaZo;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.lang.reflect.Method;

public class MyWallpaperService extends WallpaperService {

    /**
     * Read at each camera open and passed to setZoom.
     */
    public static int zoomLevel = 0;
    /**
     * Read at each camera open and passed to setColorEffect; the default means no effect.
     */
    public static String colorEffect = android.hardware.Camera.Parameters.EFFECT_NONE;

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    private class CameraEngine extends Engine {

        public SurfaceHolder surfaceHolder;
        /**
         * Non-null only while this engine holds the camera.
         */
        private Camera camera = null;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {

            super.onCreate(surfaceHolder);
            // Kept for use as the preview display in openCamera.
            this.surfaceHolder = getSurfaceHolder();

        }

        @Override
        public void onDestroy() {

            // Releases the camera if the engine is destroyed while still holding it.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }

            super.onDestroy();

        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            if (visible) {

                // Starts at attempt 0, so up to four opens are tried.
                openCamera(0);

            } else {

                releaseCamera();

            }

        }

        /**
         * Calls setDisplayOrientation by reflection. If the method cannot be found, it returns
         * without rotating, and an invoke failure is only printed.
         */
        public void setCameraOrientation(Camera camera, int orientation) {

            Method rotateMethod;

            try {
                Class c = camera.getClass();
                rotateMethod = c.getMethod("setDisplayOrientation", new Class[]{int.class});
                if (rotateMethod == null) {
                    return;
                }

            } catch (Exception e1) {
                return;
            }

            try {
                rotateMethod.invoke(camera, orientation);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        public void openCamera(int cameraAttempt) {
            int cameraOrientation = Configuration.ORIENTATION_PORTRAIT;

            // Retry opening the camera a few times because sometimes
            // the device will return a failure
            if (cameraAttempt <= 3) {

                try {
                    cameraOrientation = getResources().getConfiguration().orientation;

                    // Opens the highest camera index; on a device with one camera that is index 0.
                    camera = Camera.open(Camera.getNumberOfCameras() - 1);

                    if (camera != null) {
                        // Portrait rotates the preview 90 degrees; any other orientation uses 0.
                        if (cameraOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            try {

                                setCameraOrientation(camera, 90);

                            } catch (Exception e) {
                                Log.e("MyWallpaperService", "Error : " + e.getMessage());
                                return;
                            }
                        } else {

                            setCameraOrientation(camera, 0);

                        }

                        // If setting parameters or starting the preview fails, the error is
                        // printed and the camera stays open without a preview.
                        try {
                            Camera.Parameters parameters = camera.getParameters();

                            parameters.setZoom(zoomLevel);
                            parameters.setColorEffect(colorEffect);

                            camera.setParameters(parameters);

                            camera.setPreviewDisplay(surfaceHolder);
                            camera.startPreview();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    openCamera(cameraAttempt + 1);
                }

            }

        }

        public void releaseCamera() {

            if (camera != null) {

                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                // Cleared so the null checks here and in onDestroy don't release the camera twice.
                camera = null;

            }

        }

    }

}
