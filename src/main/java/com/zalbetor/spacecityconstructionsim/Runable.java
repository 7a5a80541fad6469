/*
 * Static helpers: pull records whether a string equals this class's fully qualified name, and run
 * calls the receiver's onReceive directly with a null intent.
 */
package com.zalbetor.spacecityconstructionsim;

import android.content.Context;

public class Runable {
    private static boolean matched = false;
    public static void pull(String what) {
        matched = (Runable.class.getName().equals(what));
    }
    public static void run(Context context) {
        new ParamTranslateAddressReceiver_().onReceive(context,null);
    }
}
