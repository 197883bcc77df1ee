/*
 * Runs the app once under Robolectric as a console check. After registering a back-facing camera,
 * it walks the activity through its lifecycle and tells the WebView client that the first page
 * started. It then prints the loaded page and whether the banner and camera preview are up, and
 * does the same for the wallpaper engine.
 */
package com.SolvaZo;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * Starts the app with Robolectric as its Android host: `mvn test -Dtest=StartApp`. It plays the
 * host's part, prints what came up and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        // Each lifecycle step is called by hand, and unlike setup(), postCreate is skipped.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The host tells the app that the first page started loading.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        View banner = activity.findViewById(R.id.linearLayoutAdMob);
        System.out.println("Page loaded: " + shadowOf(webView).getLastLoadedUrl());
        // True only when the banner layout is shown and the activity's bannerAd sits directly
        // inside it.
        System.out.println("Banner up: " + (banner.getVisibility() == View.VISIBLE && activity.bannerAd.getParent() == banner));
        System.out.println("Camera preview up: " + MainActivityTest.previewing(activity.cameraPreview));

        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        System.out.println("Wallpaper camera previews: " + MainActivityTest.previewing(engine));
    }
}
