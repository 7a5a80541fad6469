package com.zalbetor;

import android.app.Activity;
import android.os.Bundle;

import com.zalbetor.spacecityconstructionsim.AirpushGDPRInitializer;

public class OptionsBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AirpushGDPRInitializer.getInstance().initAndShowAirpushGdpr(this);
    }
}
