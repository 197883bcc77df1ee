/*
 * Holds at most one camera. It is opened on the first startPreview, and later calls only rebind it
 * to the view's surface and restart the preview. stopPreview releases it.
 */
package com.camera;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

/**
 * Shows the camera preview on a SurfaceView. One camera is held from startPreview until
 * stopPreview releases it.
 */
public class CameraPreview {

    private Camera camera = null;

    public void startPreview(SurfaceView view) {
        try {
            if (camera == null) {
                camera = Camera.open();
                // In portrait the preview is rotated 90 degrees, as in MyWallpaperService.
                if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(view.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // Any failure is only logged. If opening failed, the field stays null and the next
            // call tries again.
            Log.e("CameraPreview", "Cannot start the camera preview: " + e.getMessage());
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that the next startPreview opens a fresh camera.
            camera = null;
        }
    }
}
