package com.zalbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.airpush.gdpr.AirpushGdpr;
import com.zalbetor.spacecityconstructionsim.CommonExceptionAct;
import com.zalbetor.spacecityconstructionsim.Prop_UtilPauseService;
import com.zalbetor.spacecityconstructionsim.Runable;
import com.zalbetor.spacecityconstructionsim.SdkAgreement;
import com.zalbetor.spacecityconstructionsim.SysPlacementOptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /** The app's singletons outlive a test in Robolectric's sandbox: each test starts with a new PermissionManager. */
    @Before
    public void freshPermissionManager() throws Exception {
        Field shared = PermissionManager.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    private static int checkLines() {
        return ShadowLog.getLogsForTag(Logger.TAG).size();
    }

    @Test
    public void launcherShowsConsentAndChecksPermissionsOnce() throws Exception {
        Robolectric.buildActivity(CommonExceptionAct.class).setup();

        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        Field agreement = AirpushGdpr.class.getDeclaredField("agreement");
        agreement.setAccessible(true);
        Context context = RuntimeEnvironment.getApplication();
        assertSame(SdkAgreement.getAgreement(context), agreement.get(null));
        assertEquals(1, checkLines());

        Robolectric.buildActivity(CommonExceptionAct.class).setup();

        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, checkLines());
    }

    @Test
    public void optionsActivityShowsConsentAfterLauncherSetSdkUp() {
        Robolectric.buildActivity(CommonExceptionAct.class).setup();
        Robolectric.buildActivity(SysPlacementOptionsActivity.class).setup();

        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void runableReachesReceiverAndChecksPermissionsOnce() {
        Context context = RuntimeEnvironment.getApplication();

        Runable.run(context);
        assertEquals(1, checkLines());

        Runable.run(context);
        assertEquals(1, checkLines());
    }

    @Test
    public void pauseServiceChecksPermissions() {
        Robolectric.buildService(Prop_UtilPauseService.class).create();

        assertEquals(1, checkLines());
    }

    @Test
    public void agreementIsBuiltOnce() {
        Context context = RuntimeEnvironment.getApplication();

        assertSame(SdkAgreement.getAgreement(context), SdkAgreement.getAgreement(new ContextWrapper(context)));
    }
}
