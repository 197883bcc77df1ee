/*
 * Drives MainActivity under Robolectric. Each test gets a freshly set-up activity, its WebView and
 * the bridge registered on it, then calls the bridge, the lifecycle or onActivityResult, and
 * checks loaded URLs, started intents, layout and camera state. Helpers read the private camera
 * field by reflection, load pages with client callbacks, poll for the javascript: URL the photo
 * worker posts, and take the next started intent.
 */
package com.SolvaZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/** What the app does, through MainActivity as Robolectric builds it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;
    JavaScriptBridge bridge;

    // The camera that a preview or a wallpaper engine holds, or null.
    static Camera camera(Object owner) throws Exception {
        // getDeclaredField sees only fields declared by the owner's own class, not inherited ones,
        // and throws NoSuchFieldException when there is none.
        Field field = owner.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(owner);
    }

    static boolean previewing(Object owner) throws Exception {
        Camera camera = camera(owner);
        // A camera that was never opened, or was released and cleared, counts as not previewing.
        return camera != null && shadowOf(camera).isPreviewing();
    }

    @Before
    public void launch() {
        // setup runs create, start, postCreate, resume and visible, so the page, the ads and the
        // camera preview are already up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        bridge = (JavaScriptBridge) shadowOf(webView).getJavascriptInterface("JsInterface");
    }

    // Loads a page and lets the WebView report it started.
    void open(String page) {
        // This must come before loadUrl. Without it, the shadow reports nothing to the
        // WebViewClient for the load.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("file:///android_asset/" + page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits for the worker thread of onActivityResult to hand the picture to the page.
    String awaitImage() throws InterruptedException {
        // Polls at most 500 times at 20 ms each, about ten seconds. String.valueOf copes with a
        // null URL, and idling on each turn runs a loadUrl posted to the main thread.
        for (int i = 0; i < 500 && !String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout the last ordinary URL comes back, so the caller's startsWith assertion
        // fails.
        return shadowOf(webView).getLastLoadedUrl();
    }

    Intent started(int requestCode) {
        // Takes the next recorded start off the shadow's queue, so two calls see two different
        // starts.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void launchShowsTheShell() throws Exception {
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(bridge);
        View banner = ((ViewGroup) activity.findViewById(R.id.linearLayoutAdMob)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(InterstitialAds.interstitial.isLoaded());
        assertSame(((SurfaceView) activity.findViewById(R.id.camPreview)).getHolder(),
                shadowOf(camera(activity.cameraPreview)).getPreviewDisplay());
        assertTrue(previewing(activity.cameraPreview));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void pageChangeMovesBannerAndCamera() throws Exception {
        View banner = activity.findViewById(R.id.linearLayoutAdMob);
        View camView = activity.findViewById(R.id.camPreview);
        float density = activity.getResources().getDisplayMetrics().density;

        // Margins are in pixels, the dp figure times the density. At density 1.5, game.html gives
        // 300.
        open("index.html");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals((int) (3000 * density), ((RelativeLayout.LayoutParams) camView.getLayoutParams()).topMargin);

        open("game.html");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals((int) (200 * density), ((RelativeLayout.LayoutParams) camView.getLayoutParams()).topMargin);
        assertTrue(previewing(activity.cameraPreview));
    }

    @Test
    public void backWalksUpToIndexThenFinishes() {
        // Loaded without page callbacks. Each back press steps one page up from the URL that is
        // loaded now.
        webView.loadUrl("file:///android_asset/singleGame.html");
        String[] expected = {"gameMap.html", "game.html", "index.html"};
        for (String page : expected) {
            activity.onBackPressed();
            assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        }
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeMenuKillsTheProcess() {
        Menu menu = new PopupMenu(activity, webView).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals("Close", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // A 100x200 photo taken: returns it as fitted to the display, after the filters.
    Bitmap fittedPhoto() throws Exception {
        // A device's WebView must be called on the UI thread; this one notes where it was called.
        final Thread[] caller = new Thread[1];
        // Swaps the activity's private webView field for a recording subclass, so only loads made
        // after this line are seen.
        webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                caller[0] = Thread.currentThread();
                super.loadUrl(url);
            }
        };
        Field field = MainActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        field.set(activity, webView);
        Bitmap photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // The camera's result arrives under request 80, with a 100 by 200 picture in the data
        // extra.
        shadowOf(activity).callOnActivityResult(80, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String url = awaitImage();
        assertTrue(url.startsWith("javascript:SetImage(\"data:image/jpg;base64,"));
        // The base64 text stays on one line, because a newline inside the double-quoted string
        // would be a JavaScript syntax error.
        assertFalse(url.contains("\n"));
        // The worker thread hands loadUrl to the main thread rather than calling it itself.
        assertSame(Looper.getMainLooper().getThread(), caller[0]);
        return MainActivity.selectedBitmap;
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-port-mdpi")
    public void takenPhotoFitsTheWidthInPortraitAndReachesSetImage() throws Exception {
        bridge.takePhoto();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started(80).getAction());
        // Portrait at mdpi is 320 px wide, so the 100 by 200 photo scales by 3.2 to 320 by 640.
        Bitmap fitted = fittedPhoto();
        assertEquals(320, fitted.getWidth());
        assertEquals(640, fitted.getHeight());
    }

    @Test
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void photoFitsTheHeightInLandscape() throws Exception {
        // Landscape is 320 px high, so scaling by 1.6 gives 160 by 320. Only the result is fed in,
        // with no takePhoto call.
        Bitmap fitted = fittedPhoto();
        assertEquals(160, fitted.getWidth());
        assertEquals(320, fitted.getHeight());
    }

    @Test
    public void chosenPhotoReachesSetImageAndTheFileGoes() throws Exception {
        File file = ImageFilters.getTemporaryFile();
        // A 40 by 30 JPEG is written where the picker leaves its crop.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        bridge.choosePhoto();
        Intent pick = started(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("true", pick.getStringExtra("crop"));
        assertEquals(Uri.fromFile(file), pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The data intent is null because, for request 1, the picture comes from the file, which
        // is deleted afterwards.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(awaitImage().startsWith("javascript:SetImage(\"data:image/jpg;base64,"));
        assertFalse(file.exists());
    }

    @Test
    public void cancelledPhotoDoesNothing() throws Exception {
        shadowOf(activity).callOnActivityResult(80, Activity.RESULT_CANCELED, null);
        // Waits and idles so that anything the result might post would show up as the last URL.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void leaderboardGetsTheScore() {
        bridge.showLeaderboard(250);
        // Leaderboards puts the best submitted score in the intent, so 250 here shows the score
        // was submitted before the screen opened.
        Intent leaderboard = started(4);
        assertEquals(activity.getString(R.string.leaderboard_score), leaderboard.getStringExtra("leaderboardId"));
        assertEquals(250L, leaderboard.getLongExtra("score", 0));
        assertEquals(3, Games.Achievements.getAchievementsIntent(activity.apiClient).getStringArrayListExtra("achievements").size());
    }

    @Test
    public void achievementsUnlockThenOpen() {
        bridge.showAchievements(120);
        // For 120, beginner and medium are already in the intent under request 5, so unlocking
        // comes before the screen opens.
        assertEquals(Arrays.asList(activity.getString(R.string.achievement_beginner), activity.getString(R.string.achievement_medium)),
                started(5).getStringArrayListExtra("achievements"));
    }

    @Test
    public void signInResolutionThenReconnect() {
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
        // A failed sign-in that carries a resolution starts it as an intent sender under request
        // code 0.
        activity.onConnectionFailed(new ConnectionResult(resolution));
        assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // A result of OK for request 0 reconnects. With no leaderboard asked for, onConnected then
        // opens achievements under request 5.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(activity.apiClient.isConnected());
        started(5);
    }

    @Test
    public void pauseStopsPreviewAndResumeRestartsIt() throws Exception {
        Camera before = camera(activity.cameraPreview);
        controller.pause();
        assertTrue(shadowOf(before).isReleased());
        controller.resume();
        assertTrue(previewing(activity.cameraPreview));
    }

    @Test
    public void interstitialShownWhenLoadedAndLoadedAgain() {
        webView.loadUrl("file:///android_asset/game.html");
        activity.onBackPressed();
        assertFalse(InterstitialAds.interstitial.isLoaded());
        InterstitialAds.showIfLoaded();
        // Idling delivers the onAdClosed that show posted, after which the ad is loaded again.
        // showIfLoaded called before it finds nothing loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialAds.interstitial.isLoaded());
    }
}
