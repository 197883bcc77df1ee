/*
 * Checks single rules apart from whole-app flows: the achievement thresholds on one activity,
 * which request codes handleActivityResult claims, one worked pixel per filter, the size of the
 * encoded data URI, and how CameraPreview keeps and reopens its camera.
 */
package com.SolvaZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.Base64;
import android.view.SurfaceView;

import com.camera.CameraPreview;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the app's features rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void achievementThresholdsAreStrict() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlocks are kept per client, so counts add up along the loop. 50 unlocks nothing and 51
        // unlocks one. 201 gives one more than 200, and 801 one more than 800, so each bound is
        // exclusive.
        int[][] scoreAndCount = {{50, 0}, {51, 1}, {200, 2}, {201, 3}, {800, 4}, {801, 5}};
        for (int[] pair : scoreAndCount) {
            activity.score = pair[0];
            activity.unlockAchievements();
            assertEquals("score " + pair[0], pair[1], Games.Achievements.getAchievementsIntent(activity.apiClient).getStringArrayListExtra("achievements").size());
        }
    }

    @Test
    public void onlyGameRequestCodesStopInHandleActivityResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request 0 is claimed even when cancelled, but then no sign-in starts.
        assertTrue(activity.handleActivityResult(0, Activity.RESULT_CANCELED));
        assertFalse(activity.apiClient.isConnected());
        assertTrue(activity.handleActivityResult(4, Activity.RESULT_OK));
        assertTrue(activity.handleActivityResult(5, Activity.RESULT_OK));
        // The photo codes 1 and 80 are left to the rest of onActivityResult.
        assertFalse(activity.handleActivityResult(1, Activity.RESULT_OK));
        assertFalse(activity.handleActivityResult(80, Activity.RESULT_OK));
    }

    static Bitmap filled(int color) {
        // The bitmap is 3 by 2, so a check of the far corner shows the loop reaches past the first
        // row.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void filtersChangeAKnownPixelAndKeepSizeAndAlpha() {
        // Alpha 128 survives, and the grey of 200, 100, 50 is 124.
        Bitmap grey = ImageFilters.applyFirstFilter(filled(Color.argb(128, 200, 100, 50)));
        assertEquals(3, grey.getWidth());
        assertEquals(2, grey.getHeight());
        assertEquals(Color.argb(128, 124, 124, 124), grey.getPixel(2, 1));
        // Contrast pushes each channel away from 128, clamped to 0..255.
        assertEquals(Color.rgb(255, 0, 86), ImageFilters.applySecondFilter(filled(Color.rgb(250, 5, 100))).getPixel(0, 0));
        assertEquals(Color.rgb(135, 120, 93), ImageFilters.applyThirdFilter(filled(Color.rgb(100, 100, 100))).getPixel(0, 0));
    }

    @Test
    public void dataUriIs360PixelsWide() {
        // 720 by 1080 comes back as 360 by 540: scaled to 360 wide with the 2:3 shape kept.
        String uri = BitmapEncoder.encodeToDataUri(Bitmap.createBitmap(720, 1080, Bitmap.Config.ARGB_8888));
        assertTrue(uri.startsWith("data:image/jpg;base64,"));
        byte[] jpeg = Base64.decode(uri.substring("data:image/jpg;base64,".length()), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(360, decoded.getWidth());
        assertEquals(540, decoded.getHeight());
    }

    @Test
    public void cameraKeptWhileOpenAndReopenedAfterStop() throws Exception {
        SurfaceView view = new SurfaceView(Robolectric.buildActivity(Activity.class).get());
        CameraPreview preview = new CameraPreview();
        preview.startPreview(view);
        Camera first = MainActivityTest.camera(preview);
        // 90 shows that the view's configuration is portrait here.
        assertEquals(90, shadowOf(first).getDisplayOrientation());
        preview.startPreview(view);
        // A second start reuses the camera that is already open.
        assertSame(first, MainActivityTest.camera(preview));

        preview.stopPreview();
        assertTrue(shadowOf(first).isReleased());
        preview.startPreview(view);
        // After stopPreview, the next start opens a new camera and previews it.
        assertNotSame(first, MainActivityTest.camera(preview));
        assertTrue(MainActivityTest.previewing(preview));
    }
}
