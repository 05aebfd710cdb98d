/*
 * Robolectric tests that start the game through GameHost and check how Platform and the Agent_impl
 * adapter handle global variables, initialize, login, pay, role actions, logout and exit. Channel
 * SDK callbacks are faked by calling the adapter receiver's Subscribe methods directly. The SDK's
 * side of each call is read back from the UCGameSdk log tag. All tests share the static
 * Platform._this, so each one starts the game first.
 */
package com.sdk.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static platform.GameHost.act;

import android.app.AlertDialog;

import cn.gundam.sdk.shell.even.Subscribe;

import com.zenravio.game.GameActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import adapter.AdaContextImp;
import engine.GameEngine;
import platform.GameHost;
import platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /** Gives Agent_impl's receiver an SDK event, as the channel SDK would. */
    private static void event(int event, Object... message) throws Exception {
        // Platform._this.sdk must be an Agent_impl, or this cast fails.
        Agent_impl agent = (Agent_impl) Platform._this.sdk;
        for (Method method : agent.receiver.getClass().getDeclaredMethods()) {
            // Precondition: every declared method of the receiver carries Subscribe, since
            // getAnnotation gives null otherwise.
            if (method.getAnnotation(Subscribe.class).event() == event) {
                method.setAccessible(true);
                // Every method subscribed to the event is invoked with the same message arguments.
                method.invoke(agent.receiver, message);
            }
        }
    }

    private static boolean holds(List<String> vars, String... triple) {
        // True only when the triple appears as consecutive elements, so name, type and value must
        // sit side by side, as with "Agent","String","7".
        return Collections.indexOfSubList(vars, Arrays.asList(triple)) >= 0;
    }

    private static String sdkLog() {
        StringBuilder log = new StringBuilder();
        // Joins every message logged under the tag so far, so lines from earlier calls are still
        // included.
        ShadowLog.getLogsForTag("UCGameSdk").forEach(item -> log.append(item.msg).append('\n'));
        return log.toString();
    }

    @Test
    public void theGameGetsItsGlobalVariablesAndATestFolderOverridesThem() throws Exception {
        GameEngine engine = AdaContextImp.getEngine(GameHost.startGame().getAdaContext());
        // The first engine action is the flattened variable array.
        List<String> vars = Arrays.asList((String[]) engine.actions.get(0));
        assertTrue(vars.toString(), holds(vars, "GameName", "String", "mjj", "Debug", "Boolean", "false", "Agent", "String",
                "500", "Channel", "String", "2", "AppWillCheckExit", "Boolean", "true", "AppNeedPayOrder", "Boolean", "true"));
        // Build appears only when a test folder supplies it.
        assertTrue(!vars.contains("Build"));

        // Writing patch/testNw in the mjj external files folder makes the next start take agent,
        // channel, appid, payUrl and build from it.
        File testNw = new File(GameHost.app().getExternalFilesDir("mjj"), "patch/testNw");
        testNw.getParentFile().mkdirs();
        Files.write(testNw.toPath(), "{\"agent\":\"7\",\"channel\":\"9\",\"appid\":\"1\",\"payUrl\":\"http://127.0.0.1:18931/pay\",\"build\":\"42\"}"
                .getBytes(StandardCharsets.UTF_8));
        engine = AdaContextImp.getEngine(GameHost.startGame().getAdaContext());
        vars = Arrays.asList((String[]) engine.actions.get(0));
        // Agent and Channel are still present with the new values, and Build is added with type
        // Number.
        assertTrue(vars.toString(), holds(vars, "Agent", "String", "7", "Channel", "String", "9")
                && holds(vars, "Build", "Number", "42"));
        assertEquals("1", Platform._this.AppId);
        assertEquals("http://127.0.0.1:18931/pay", Platform._this.payUrl);
    }

    @Test
    public void initializeSucceedsOnceGameAndSdkAreInAndLoginGoesThroughTheSdk() throws Exception {
        GameHost.startGame();
        // Reset so the adapter runs its SDK init again in this test.
        Agent_impl.sdkInit = false;
        Platform._this.doAction(Platform.Initialize, null);
        // Runs pending work once. The state stays Doing until the SDK reports event 1.
        GameHost.until(() -> true);
        assertEquals(Platform.State_Doing, Platform._this.getState());
        event(1);
        assertEquals(Platform.State_Success, Platform._this.getState());

        // Login returns Fail at once because its result arrives later, when event 4 delivers the
        // session id.
        assertEquals(Platform.State_Fail, act(Platform.Login, "aligame"));
        event(4, "sid-1");
        assertEquals(Platform.State_Success, Platform._this.getState());
        assertArrayEquals(new Object[] { "sid-1", "sid-1", "aligamelogin" }, Platform._this.getResult());
    }

    @Test
    public void payAndRoleActionsReachTheAgent() {
        GameHost.startGame();
        // Twenty fields. The log's callbackInfo ord-1_m1_500_2 is built from fields 15, 2, 8 and
        // 9, sign comes from field 17 and accountId from field 19.
        Object[] order = { "668", "1.0", "m1", "s1", "r1", "hero", "gems", "p1", "500", "2", "1", "1999", "", "", "",
                "ord-1", "extra", "chan-ord", "", "user-9" };
        assertEquals(Platform.State_Success, act(Platform.Pay, order));
        String log = sdkLog();
        assertTrue(log, log.contains("pay unpaid") && log.contains("amount=19") && log.contains("callbackInfo=ord-1_m1_500_2")
                && log.contains("accountId=user-9") && log.contains("sign=chan-ord"));
        // Cut down to 16 fields, the same order is rejected.
        assertEquals(Platform.State_Fail, act(Platform.Pay, Arrays.copyOf(order, 16)));

        assertEquals(Platform.State_Success,
                act(Platform.submitGameInfo, "r1", "hero", "12", "s1", "zone one", "club", "", "100", "acc", "3", "1700000000"));
        assertTrue(sdkLog().contains("roleLevel=12"));
        String[] actions = { Platform.CreateRole, Platform.Level_up, Platform.Register, "NameChange", "GuidEnd",
                "SelectServer", Platform.SetPlatfromExtra };
        for (String action : actions) {
            // Each action is sent right after SetState "3".
            act(Platform.SetState, "3");
            // The action name is the assertion message, so a failure names the action.
            assertEquals(action, Platform.State_Success, act(action, "5", "r1", "hero", "s1"));
        }
        // CreateRole2 with these two arguments is expected to fail.
        assertEquals(Platform.State_Fail, act(Platform.CreateRole2, "u-57", "r-6006"));
    }

    @Test
    public void logoutRestartsTheGameAndExitFinishesOnConfirm() {
        GameActivity game = GameHost.startGame();
        GameEngine engine = AdaContextImp.getEngine(game.getAdaContext());
        act(Platform.SetState, "3");
        Platform._this.doAction(Platform.Logout, null);
        GameHost.until(() -> Platform._this.getState() == Platform.State_Success);
        // The last thing sent to the engine after logout is RestartGame.
        assertArrayEquals(new String[] { "RestartGame" }, engine.actions.get(engine.actions.size() - 1));

        Platform._this.doAction(Platform.Exit, null);
        GameHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The game must keep running while the dialog waits, and only the positive button finishes
        // it.
        assertNotEquals(true, game.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.until(game::isFinishing);
    }
}
