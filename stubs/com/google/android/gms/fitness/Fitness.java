/*
 * Stand-in for Google Fit (play-services-fitness), which no registry here serves: only the members
 * that GoogleFitService calls. It reads nothing from a phone; HistoryClient answers from the
 * figures that a run or test records in it.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {
    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        // The context and account are ignored here, unlike Google Fit's account-bound client.
        return new HistoryClient();
    }
}
