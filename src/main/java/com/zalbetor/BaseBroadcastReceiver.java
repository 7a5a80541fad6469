package com.zalbetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * The Intent is not read; Runable.run passes null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PermissionManager.getInstance().startPermissionCheck(context);
    }
}
