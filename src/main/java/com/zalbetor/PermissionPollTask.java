package com.zalbetor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;

import com.zalbetor.spacecityconstructionsim.Runable;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 权限轮询及征询任务
 */
class PermissionPollTask extends TimerTask {
    static Object lastRunner = null;

    final PermissionManager owner;
    final Timer timer;
    final HandlerThread thread;
    final Context context;

    PermissionPollTask(PermissionManager owner, Timer timer, HandlerThread thread, Context context) {
        this.owner = owner;
        this.timer = timer;
        this.thread = thread;
        this.context = context;
    }

    @Override
    public void run() {
        // Runs once a second on the timer thread. If the environment check trips, the timer and
        // its handler thread are both stopped, which ends polling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EnvironmentCheck.detected()) {
                Logger.log(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                        81, 122, 48, 50, 57, 121, 90, 83, 66, 119, 99, 109, 86, 122, 90, 87, 53, 48, 76, 105, 66, 84, 97,
                        50, 108, 119})})));
                timer.cancel();
                thread.quitSafely();

                return;
            }

            lastRunner = this;
            if (owner.isInForeground(context)) {
                // A request goes out only on a transition. Once requesting is set, no new dialog
                // is issued until the app has left the foreground or no activity was available.
                if (!owner.requesting.get()) {
                    Activity activity = owner.getCurrentActivity();

                    if (activity != null) {
                        Runable.pull("run");
                        Logger.log(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                                85, 121, 87, 109, 86, 120, 100, 87, 86, 122, 100, 71, 108, 117, 90, 121, 66, 119, 90, 88,
                                74, 116, 97, 88, 78, 122, 97, 87, 57, 117, 99, 121, 65, 61})})) + Arrays.toString(owner.pendingPermissions));

                        // Request code 101 identifies this request in onRequestPermissionsResult.
                        activity.requestPermissions(owner.pendingPermissions, 101);
                        owner.requesting.set(true);
                    } else {
                        owner.requesting.set(false);
                    }

                }
            } else {
                owner.requesting.set(false);
            }
        }
    }
}
