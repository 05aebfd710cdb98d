/*
 * Robolectric tests of the crash reporting the game installs: a crash is fed straight to the
 * default uncaught-exception handler, which saves a report file under the app's "crash" folder.
 * Depending on the openCrashAlertView settings, that handler either starts CrashHandlerActivity
 * once the set count is reached, or keeps the report until the next CrashReporterApi.init posts
 * it. GameHost.startGame clears the default handler before building the game, so the handler
 * reached here is always the one installed during that start.
 */
package com.zenravio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.security.Permission;

import npc.sdk.crasher.CrashReporterApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import platform.GameHost;
import platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    /**
     * Hands the exception to the current default handler on the test thread, so no thread really
     * dies and the test keeps running; with no handler installed this throws NullPointerException.
     */
    private static void crash(String message) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException(message));
    }

    @Test
    public void aCrashAtTheSetCountOpensTheCrashScreenWhoseConfirmDeletesTheGameFolder() {
        GameActivity game = GameHost.startGame();
        Application app = game.getApplication();
        // With "true" and "2" the screen is on and needs two crashes, so the first crash only
        // saves a report and starts nothing.
        Platform._this.doAction(Platform.openCrashAlertView, new Object[] { "true", "2" });
        crash("first");
        assertNull(shadowOf(app).getNextStartedActivity());
        crash("second");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashHandlerActivity.class.getName(), screen.getComponent().getClassName());
        // The screen is started from the application rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Both crashes left a report file, including the one that did not open the screen.
        assertEquals(2, new File(app.getFilesDir(), "crash").list().length);

        File gameFolder = new File(Platform._this.gameBaseDir, "patch");
        assertTrue(gameFolder.mkdirs());
        Robolectric.buildActivity(CrashHandlerActivity.class, screen).setup();
        // System.exit on confirm would end the test JVM, so a manager is put in that turns exit
        // into a SecurityException carrying the status; the empty checkPermission lets every other
        // call through, including putting the old manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The click must end in exit(0): the exception cuts the click short, so fail is
            // reached only when no exit happens.
            ShadowDialog.getLatestDialog().findViewById(com.zenravio.library_npc.R.id.dialog_confirm).performClick();
            fail("the crash screen ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored before the assertions that follow, so nothing after this point can still be
            // stopped by the exit trap.
            System.setSecurityManager(before);
        }
        // The whole gameBaseDir is gone, not only the "patch" folder made above.
        assertFalse(new File(Platform._this.gameBaseDir).exists());

        // With "false" even a count of one starts no screen after a crash.
        Platform._this.doAction(Platform.openCrashAlertView, new Object[] { "false", "1" });
        crash("third");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theNextInitPostsTheSavedReportToTheServer() throws Exception {
        GameActivity game = GameHost.startGame();
        // The report is saved while no server is listening, so it can only leave through the init
        // below.
        crash("saved boom");
        File reports = new File(game.getFilesDir(), "crash");
        assertEquals(1, reports.list().length);
        try (GameHost.Server server = new GameHost.Server()) {
            // init reads the saved reports and posts each one to the URL given; the file is
            // deleted once sent, which is what the wait below watches for.
            CrashReporterApi.init(game, "668", "500", GameHost.Server.url("/crash"), true,
                    new String[0]);
            GameHost.until(() -> reports.list().length == 0);
            // The last request is taken, since other posts may reach the same server first.
            String report = server.requests.get(server.requests.size() - 1);
            assertTrue(report, report.startsWith("POST /crash "));
            assertTrue(report, report.contains("saved boom") && report.contains("\"appkey\":\"668\""));
        }
    }
}
