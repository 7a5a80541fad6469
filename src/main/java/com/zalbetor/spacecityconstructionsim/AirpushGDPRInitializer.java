/*
 * Shows the Airpush GDPR consent box through one eagerly built instance; the first call
 * initializes the SDK, registers the agreement and fetches remote statuses on a background thread.
 */
package com.zalbetor.spacecityconstructionsim;

import android.app.Activity;

import com.airpush.gdpr.AirpushGdpr;
import com.airpush.gdpr.android.ConsentBox;

import java.util.concurrent.atomic.AtomicBoolean;

public class AirpushGDPRInitializer {

    private static AirpushGDPRInitializer ourInstance = new AirpushGDPRInitializer();


    public static AirpushGDPRInitializer getInstance() {
        return ourInstance;
    }

    private AtomicBoolean gdprInited = new AtomicBoolean(false);

    private AirpushGDPRInitializer() {
    }



    public void initAndShowAirpushGdpr(Activity activity) {

        // compareAndSet lets only one caller, even across threads, run this setup; later calls go
        // straight to showing the box.
        if(gdprInited.compareAndSet(false, true)){
            AirpushGdpr.init(activity.getApplicationContext());
            AirpushGdpr.registerAgreement(SdkAgreement.getAgreement(activity.getApplicationContext()));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    AirpushGdpr.fetchRemoteStatuses();
                }
            });
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }

        // Runs on every call, so each call shows a new box.
        ConsentBox consentBox = new ConsentBox(activity);
        consentBox.show();
    }
}
