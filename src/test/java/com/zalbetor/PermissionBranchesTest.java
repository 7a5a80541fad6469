package com.zalbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.HandlerThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionBranchesTest.ShadowAttachedDebugger.class)
public class PermissionBranchesTest {

    /** ShadowDebug has no setter for an attached debugger. */
    @Implements(Debug.class)
    public static class ShadowAttachedDebugger {
        static boolean attached;

        @Implementation
        protected static boolean isDebuggerConnected() {
            return attached;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void detachDebugger() {
        ShadowAttachedDebugger.attached = false;
    }

    @Test
    public void attachedDebuggerSkipsCheckForGood() {
        PermissionManager manager = new PermissionManager();

        ShadowAttachedDebugger.attached = true;
        manager.startPermissionCheck(context);
        assertEquals(1, ShadowLog.getLogsForTag(Logger.TAG).size());

        ShadowAttachedDebugger.attached = false;
        manager.startPermissionCheck(context);
        assertEquals(1, ShadowLog.getLogsForTag(Logger.TAG).size());
    }

    @Test
    public void pollClearsRequestingOrStops() throws Exception {
        PermissionManager manager = new PermissionManager();
        Timer timer = new Timer();
        HandlerThread thread = new HandlerThread("poll");
        thread.start();
        PermissionPollTask task = new PermissionPollTask(manager, timer, thread, context);

        // In the foreground, but no current activity is found: nothing is asked for.
        task.run();
        assertFalse(manager.requesting.get());

        // Not in the foreground.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = android.os.Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ShadowActivityManager activityManager = shadowOf(context.getSystemService(ActivityManager.class));
        activityManager.setProcesses(Collections.singletonList(background));
        manager.requesting.set(true);
        task.run();
        assertFalse(manager.requesting.get());

        // A debugger attached: polling ends.
        ShadowAttachedDebugger.attached = true;
        task.run();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
