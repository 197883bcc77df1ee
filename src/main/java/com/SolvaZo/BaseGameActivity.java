/*
 * Connects to Google Play Games and Google Plus and, once connected, opens either the leaderboard
 * or the achievements screen, unlocking score-based achievements first. It also reports activity
 * start and stop to analytics. The score and leaderboardRequested fields are read only when the
 * connection completes, so callers set them before connecting. A failure that has a resolution
 * starts it with request code 0. handleActivityResult then reconnects on success and tells the
 * subclass which request codes this class has already consumed.
 */
package com.SolvaZo;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Built in onCreate; connect is called again after a failed resolution attempt or after a
     * successful one.
     */
    public GoogleApiClient apiClient;
    /**
     * Read in onConnected: true submits the score and opens the leaderboard, false opens
     * achievements.
     */
    public boolean leaderboardRequested = false;
    /**
     * Submitted to the leaderboard and compared against the achievement thresholds.
     */
    public int score = 0;

    /**
     * Holds the last failure result; cleared once the user resolves it successfully.
     */
    ConnectionResult connectionResult = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The tracker gets its context here, before activityStart is called in onStart.
        EasyTracker.getInstance().setContext(this);
        //GOOGLE PLAY GAME SERVICE LOGIN
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        if (connectionResult.hasResolution())
        {
            try
            {
                // Request code 0 is the one handleActivityResult treats as a sign-in resolution.
                connectionResult.startResolutionForResult(this, 0);
            }
            catch (IntentSender.SendIntentException e)
            {
                // If the resolution screen cannot be launched, a plain reconnect is tried instead.
                apiClient.connect();
            }
        }

        this.connectionResult = connectionResult;
    }

    @Override
    public void onConnected( Bundle bundle )
    {
        // leaderboardRequested chooses which screen opens once the connection is made.
        if(leaderboardRequested)
            showLeaderboard();
        else
            showAchievements();
    }

    @Override
    public void onConnectionSuspended( int cause )
    {
        Log.v("hi", "onConnectionSuspended: " + cause);
    }

    public void showLeaderboard()
    {
        // Re-read from resources on each call and kept in a static field.
        leaderboardId = getResources().getString(R.string.leaderboard_score);
        // Achievements are unlocked before the score is submitted and the leaderboard opened.
        unlockAchievements();
        Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
        // Request code 4 is consumed by handleActivityResult.
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardId), 4);
    }

    private static String leaderboardId;

    // Unlocks every achievement whose score threshold has been passed
    public void unlockAchievements()
    {
        String[] achievementIds = new String[5];
        achievementIds[0] = getResources().getString(R.string.achievement_beginner);
        achievementIds[1] = getResources().getString(R.string.achievement_medium);
        achievementIds[2] = getResources().getString(R.string.achievement_expert);
        achievementIds[3] = getResources().getString(R.string.achievement_top);
        achievementIds[4] = getResources().getString(R.string.achievement_top_of_the_top);

        int[] achievementScoreRanges = new int[5];
        achievementScoreRanges[0] = 50;
        achievementScoreRanges[1] = 100;
        achievementScoreRanges[2] = 200;
        achievementScoreRanges[3] = 400;
        achievementScoreRanges[4] = 800;

        int achievementCount = 0;

        // Thresholds ascend, so the count is how many of the first achievements are earned. A
        // score must strictly exceed a threshold: score 250 passes 50, 100 and 200, giving 3,
        // while a score of exactly 50 gives 0.
        for( int x = 0; x < achievementScoreRanges.length; x++ ){
            if(score > achievementScoreRanges[x])
                achievementCount = achievementCount + 1;
        }

        if( achievementCount > achievementIds.length )
            return;

        // Unlocks the first achievementCount ids in order, so lower achievements are unlocked
        // again on every call.
        for( int i = 0; i < achievementCount; i++ )
        {
            Games.Achievements.unlock(apiClient, achievementIds[i]);
        }
    }

    public void showAchievements()
    {
        unlockAchievements();
        // Request code 5 is consumed by handleActivityResult.
        startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 5);
    }

    public boolean handleActivityResult( int request, int response )
    {
        if (request == 0 && response == RESULT_OK)
        {
            // The user signed in. Clear the connection result object and connect the apiClient.
            connectionResult = null;
            apiClient.connect();
            return true;
        }

        // Codes 0, 4 and 5 report true so the caller skips its own handling. A code 0 without
        // RESULT_OK is consumed without reconnecting.
        return request == 0 || request == 4 || request == 5;

    }

}
