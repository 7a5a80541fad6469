package com.zalbetor;

import android.app.Activity;
import android.os.Bundle;

import com.zalbetor.spacecityconstructionsim.AirpushGDPRInitializer;
import com.zalbetor.spacecityconstructionsim.Runable;

/**
 * The start: shows the consent box and starts the permission check.
 */
public class CommonActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AirpushGDPRInitializer.getInstance().initAndShowAirpushGdpr(this);
        Runable.run(this);
    }
}
