/*
 * Gives the pages' JavaScript ways into MainActivity. The camera and the gallery picker are
 * started for a result under request codes 80 and 1. The leaderboard and achievements calls store
 * the score and the chosen screen on the activity, then sign in, or call onConnected directly when
 * already signed in.
 */
package com.SolvaZo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

/**
 * The pages' way into the app, registered on the WebView as "JsInterface". Results come back to
 * MainActivity.onActivityResult and BaseGameActivity.onConnected.
 */
public class JavaScriptBridge {

    private final MainActivity activity;

    public JavaScriptBridge(MainActivity activity) {
        this.activity = activity;
    }

    // The camera hands back a thumbnail in the "data" extra for request code 80.
    @JavascriptInterface
    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 80);
    }

    // The chosen image is cropped into the temporary file that onActivityResult reads.
    @JavascriptInterface
    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageFilters.getTemporaryFile()));
        activity.startActivityForResult(intent, 1);
    }

    @JavascriptInterface
    public void showLeaderboard(int score) {
        showScreen(score, true);
    }

    @JavascriptInterface
    public void showAchievements(int score) {
        showScreen(score, false);
    }

    // leaderboardRequested tells onConnected which screen to open once the player is signed in.
    private void showScreen(int score, boolean leaderboard) {
        // Both fields are set before connecting because onConnected reads them to choose and fill
        // the screen.
        activity.score = score;
        activity.leaderboardRequested = leaderboard;
        if (activity.apiClient.isConnected())
            activity.onConnected(null);
        else
            activity.apiClient.connect();
    }
}
