/*
 * Shows the app's HTML pages from the assets folder in a WebView with a JavaScript bridge, over a
 * camera preview surface and a banner ad strip. Each time a page starts loading, the surface and
 * ad are shown or hidden depending on whether it is the home page. An image returned by another
 * activity is scaled to the screen on a worker thread and run through three ImageFilters passes.
 * It is then passed back into the page as a JPEG data URI. The back button follows a fixed page
 * chain, showing an interstitial when it leaves the game page.
 */
package com.SolvaZo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camera.CameraPreview;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.startapp.android.publish.StartAppAd;

import java.io.File;

public class MainActivity extends BaseGameActivity {


    private WebView webView;
    /**
     * Also used in onPageStarted to recognise the home page by substring.
     */
    private String homeUrl = "file:///android_asset/index.html";
    JavaScriptBridge jsBridge;
    public CameraPreview cameraPreview;
    /**
     * Set just before the process is killed from the Close menu item.
     */
    public boolean exiting = false;
    public Activity activity = this;

    AdView bannerAd = null;
    boolean bannerShown = false;
    /**
     * Static and replaced at each processing step by the worker thread started in
     * onActivityResult.
     */
    static Bitmap selectedBitmap = null;
    static Bitmap placeholderBitmap = null;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised before the Google API client is rebuilt and the layout
        // is set.
        StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
        // Replaces the client that super.onCreate built, with the same APIs, scopes and callbacks.
        apiClient = new GoogleApiClient.Builder( this ).addConnectionCallbacks( this )
                .addOnConnectionFailedListener( this )
                .addApi( Plus.API )
                .addScope( Plus.SCOPE_PLUS_LOGIN )
                .addApi( Games.API )
                .addScope( Games.SCOPE_GAMES )
                .build();

        setContentView(R.layout.activity_main);
        // Keeps the screen on while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CookieManager.getInstance().setAcceptCookie(true);

        // The interstitial starts loading now so navigateBack can show it once it is ready.
        InterstitialAds.initialize(this);
        // Must follow setContentView, because it looks up the ad container in the layout.
        loadBannerAd();

        webView = findViewById(R.id.webview);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Stores web databases under the app's own data directory for its package.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        jsBridge = new JavaScriptBridge(this);
        // Page scripts reach the bridge object under the name JsInterface.
        webView.addJavascriptInterface(jsBridge, "JsInterface");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() { });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isNetworkAvailable() == false) {
                    view.loadUrl(url);
                } else
                    view.loadUrl(url);
                // Returning true keeps every link inside this WebView instead of passing it to
                // another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {

                LinearLayout adLayout = findViewById(R.id.linearLayoutAdMob);
                SurfaceView cameraView = findViewById(R.id.camPreview);

                if (url.contains(homeUrl)) {

                    final float scale = getResources().getDisplayMetrics().density;

                    adLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // A 3000 dp top margin pushes the camera surface below the visible screen. At
                    // density 2 that is 6000 px.
                    layoutParams.setMargins(0, (int) (3000 * scale), 0, 0);
                    cameraView.setLayoutParams(layoutParams);
                }
                else {

                    final float scale = getResources().getDisplayMetrics().density;

                    adLayout.setVisibility(View.VISIBLE);

                    cameraView.setVisibility(View.VISIBLE);
                    // Non-home pages restart the preview on the same surface and show the ad
                    // strip.
                    cameraPreview.startPreview(findViewById(R.id.camPreview));

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The preview starts 200 dp below the top; at density 3 that is 600 px.
                    layoutParams.setMargins(0, (int) (200 * scale), 0, 0);
                    cameraView.setLayoutParams(layoutParams);
                }


            }
        });

        if (isNetworkAvailable() == false) {
            webView.loadUrl(homeUrl);
        } else
            webView.loadUrl(homeUrl);

        // Created and started after the first page load has been requested.
        cameraPreview =  new CameraPreview();
        cameraPreview.startPreview(findViewById(R.id.camPreview));


    }

    /**
     * Adds a banner-sized AdView to the same container that onPageStarted shows and hides.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(AdSize.BANNER);
        LinearLayout adBottomLayout = findViewById(R.id.linearLayoutAdMob);
        adBottomLayout.addView(bannerAd);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever the system reports an active network entry.
        return activeNetworkInfo != null;
    }

    protected void onActivityResult(int requestCode,int resultCode,Intent data){

        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Sign-in, leaderboard and achievements results (codes 0, 4, 5) stop here.
            if (handleActivityResult(requestCode, resultCode))
                return;

            Bitmap bitmap = null;
            // Request code 80 carries the image as a Bitmap extra named "data". Any other code
            // reads temporary_holder.jpg from external storage and then deletes the ImageFilters
            // temporary file if it exists.
            if (requestCode == 80) {
                bitmap = data == null ? null : (Bitmap) data.getExtras().get("data");
            } else {
                File file = ImageFilters.getTemporaryFile();

                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_holder.jpg");
                if(file.exists()){
                    file.delete();
                }
            }
            // No image was delivered (e.g. the capture was cancelled)
            if (bitmap == null)
                return;
            selectedBitmap = bitmap;
            Toast.makeText(MainActivity.this, "Proccesing...", Toast.LENGTH_LONG).show();
            // The runnable on the UI thread only starts a background thread, so the scaling and
            // filtering do not block the UI.
            MainActivity.this.runOnUiThread((new Runnable() {
                public void run() {
                    new Thread(new Runnable() {
                        public void run() {
                            // Fits the image to the display width, or to its height when the
                            // display is wider than tall. For a 600x800 image on a 1080x1920
                            // display the result is 1080x1440. On a 1920x1080 display it is
                            // 810x1080.
                            float ratio = (float)selectedBitmap.getHeight()/(float)selectedBitmap.getWidth();
                            Display display = getWindowManager().getDefaultDisplay();
                            int width = display.getWidth();
                            int height = (int)(display.getWidth()*ratio);

                            if(display.getWidth()>display.getHeight()) {
                                width = (int)(display.getHeight()/ratio);
                                height = display.getHeight();
                            }
                            selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, width , height , false);
                            // The three filters run in a fixed order, each replacing
                            // selectedBitmap with its output.
                            selectedBitmap = ImageFilters.applyFirstFilter(selectedBitmap);
                            selectedBitmap = ImageFilters.applySecondFilter(selectedBitmap);
                            selectedBitmap = ImageFilters.applyThirdFilter(selectedBitmap);
                            final String dataUri = BitmapEncoder.encodeToDataUri(selectedBitmap);
                            // The result is handed to the page's SetImage function as a JPEG data
                            // URI without line breaks, on the UI thread that WebView calls need.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javascript:SetImage(\""+dataUri.replace("\n","")+"\")");
                                }
                            });
                        }
                    }).start();
                }
            }));
        } catch (Exception ex) {
            // Any exception in this handler is only logged, and no image reaches the page.
            Log.d("fd",ex.getMessage());
        }
    }



    /**
     * Creates the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.activity_main, menu );
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ){
        // The item is matched by its title text. killProcess ends the whole process without the
        // normal activity finish.
        if (item.getTitle().toString().equals("Close")) {
            exiting = true;
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        return true;
    }



    @Override
    protected void onPause() {
        super.onPause();
        // The camera preview stops while the activity is paused and restarts in onResume.
        cameraPreview.stopPreview();
    }



    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
        cameraPreview.startPreview(findViewById(R.id.camPreview));
    }



    @Override
    public void onBackPressed() {

        // On any URL containing /index, back leaves the activity after notifying the StartApp ad.
        // Other pages go back through navigateBack.
        if(webView.getUrl().contains("/index")) {
            startAppAd.onBackPressed();
            super.onBackPressed();
        }
        else
        navigateBack();
    }

    public void navigateBack(){
        webView.copyBackForwardList();
        // Pages map back in a fixed chain: singleGame to gameMap, gameMap to game, game to index
        // (with an interstitial), and anything else to index.
        if(webView.getUrl().contains("singleGame")) {
            webView.loadUrl("file:///android_asset/gameMap.html");
        }
        else if(webView.getUrl().contains("/gameMap.html")) {
            webView.loadUrl("file:///android_asset/game.html");
        }
        else if (webView.getUrl().contains("android_asset/game.html")) {
            InterstitialAds.showIfLoaded();
            webView.loadUrl("file:///android_asset/index.html");
        }
        else
            webView.loadUrl("file:///android_asset/index.html");

    }

}
