package com.zalbetor;

import android.util.Log;

public class Logger {
    static final String TAG = "Zalbetor";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
