// Stand-in for the Airpush GDPR consent SDK's consent box: a plain dialog on the given activity.
package com.airpush.gdpr.android;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentBox {
    private final Activity activity;

    public ConsentBox(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners use data to show you ads.")
                .setPositiveButton("OK", null)
                .show();
    }
}
