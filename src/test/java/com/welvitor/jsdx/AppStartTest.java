/*
 * Checks that the application's start-up alone, with no activity built, does the process set-up.
 * AppApplication must be the running application and its static instance, and DataSource must
 * serve the common base URL. CrashHandler must be installed as the default uncaught-exception
 * handler, and CrashService must have been started.
 */
package com.welvitor.jsdx;

import android.content.Intent;

import com.welvitor.androidlib.config.DataSource;
import com.welvitor.androidlib.crash.CrashHandler;
import com.welvitor.androidlib.crash.CrashService;
import com.welvitor.jsdx.util.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void processStartRunsEveryInitStep() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppApplication.getInstance());
        assertEquals("http://127.0.0.1/rm8/mobapp/", DataSource.getInstance().getIpPortCommon(app));
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CrashService.class.getName(), started.getComponent().getClassName());
    }
}
