// Stand-in for the Airpush GDPR consent SDK, which no registry serves: only the members that the app calls.
package com.airpush.gdpr;

import android.content.Context;

import com.airpush.gdpr.internal.ISdkAgreement;

public class AirpushGdpr {
    private static Context context;
    private static ISdkAgreement agreement;

    public static void init(Context context) {
        AirpushGdpr.context = context;
    }

    public static void registerAgreement(ISdkAgreement agreement) {
        AirpushGdpr.agreement = agreement;
    }

    /**
     * There is no consent server to ask here, so there is nothing to fetch.
     */
    public static void fetchRemoteStatuses() {
    }
}
