package com.zalbetor;

import android.os.Debug;

/**
 * Trips while a debugger is attached.
 */
public class EnvironmentCheck {

    public static boolean detected() {
        return Debug.isDebuggerConnected();
    }
}
