// Stand-in for Play Games: Achievements unlocks achievements and Leaderboards keeps leaderboard
// scores, for each signed-in client; the Intents they return stand for the Play Games screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Games {

    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "Games.SCOPE_GAMES";
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static final class Achievements {

        /**
         * Kept in memory for each client object and held weakly, so unlocks go with the client;
         * Play Games keeps them on its servers for each player.
         */
        private final Map<GoogleApiClient, ArrayList<String>> unlocked = new WeakHashMap<GoogleApiClient, ArrayList<String>>();

        private ArrayList<String> of(GoogleApiClient client) {
            if (!unlocked.containsKey(client))
                unlocked.put(client, new ArrayList<String>());
            return unlocked.get(client);
        }

        public synchronized void unlock(GoogleApiClient client, String achievementId) {
            ArrayList<String> ids = of(client);
            if (!ids.contains(achievementId))
                ids.add(achievementId);
        }

        public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                    .putStringArrayListExtra("achievements", new ArrayList<String>(of(client)));
        }
    }

    public static final class Leaderboards {

        private final Map<GoogleApiClient, Map<String, Long>> best = new WeakHashMap<GoogleApiClient, Map<String, Long>>();

        private Map<String, Long> of(GoogleApiClient client) {
            if (!best.containsKey(client))
                best.put(client, new HashMap<String, Long>());
            return best.get(client);
        }

        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Map<String, Long> scores = of(client);
            Long old = scores.get(leaderboardId);
            if (old == null || score > old)
                scores.put(leaderboardId, score);
        }

        public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Long score = of(client).get(leaderboardId);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboardId", leaderboardId)
                    .putExtra("score", score == null ? 0L : score);
        }
    }
}
