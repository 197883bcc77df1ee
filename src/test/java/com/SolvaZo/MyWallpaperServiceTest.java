/*
 * Creates the wallpaper engine as the system would, after registering one camera for Camera.open
 * to find. Showing the engine must preview that camera on the engine's surface, with the service's
 * static zoom and colour effect. Hiding or destroying it must release the camera.
 */
package com.SolvaZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

    WallpaperService.Engine engine;

    @Before
    public void createEngine() {
        // A new CameraInfo has facing 0, which is CAMERA_FACING_BACK, the kind Camera.open()
        // opens.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onCreate(null);
    }

    @Test
    public void visibleWallpaperPreviewsTheCamera() throws Exception {
        // These static settings are set before the engine becomes visible and opens the camera.
        MyWallpaperService.zoomLevel = 2;
        MyWallpaperService.colorEffect = Camera.Parameters.EFFECT_MONO;
        engine.onVisibilityChanged(true);
        Camera camera = MainActivityTest.camera(engine);
        assertEquals(2, camera.getParameters().getZoom());
        assertEquals(Camera.Parameters.EFFECT_MONO, camera.getParameters().getColorEffect());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertSame(engine.getSurfaceHolder(), shadowOf(camera).getPreviewDisplay());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void hiddenOrDestroyedWallpaperReleasesTheCamera() throws Exception {
        engine.onVisibilityChanged(true);
        Camera camera = MainActivityTest.camera(engine);
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(camera).isReleased());
        // Hiding also clears the field, so showing again opens a new camera, which onDestroy must
        // release.
        assertNull(MainActivityTest.camera(engine));

        engine.onVisibilityChanged(true);
        camera = MainActivityTest.camera(engine);
        engine.onDestroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
