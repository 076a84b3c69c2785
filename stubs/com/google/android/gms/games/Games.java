// Stand-in for Google Play Games (not rebuilt): server auth codes for a connected client, and the
// achievements screen's intent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

public class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static class GetServerAuthCodeResult {
        private final Status status;
        private final String code;

        GetServerAuthCodeResult(Status status, String code) {
            this.status = status;
            this.code = code;
        }

        public Status getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * This stub invents a random code starting with "4/" without asking any server, and fails only
     * when the client is not connected.
     */
    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, String serverClientId) {
        if (!client.isConnected()) {
            return new PendingResult<>(new GetServerAuthCodeResult(new Status(false), null));
        }
        return new PendingResult<>(new GetServerAuthCodeResult(new Status(true), "4/" + UUID.randomUUID()));
    }

    public static class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
