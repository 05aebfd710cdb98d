/*
 * Robolectric tests of device answers and data tracking: activation and event reports posted to
 * GameHost.Server, retry of a failed report, screen flags, device and network info, screenshot and
 * web dialog, package info and clipboard. ANDROID_ID is set through Settings.Secure before the
 * game starts so reports and DeviceInfo_2 carry a known devid. Whether the server is up when
 * startGame runs decides if the activation report is sent, kept for later, or skipped as already
 * sent.
 */
package platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.GameHost.act;
import static platform.GameHost.result;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zenravio.game.GameActivity;
import com.zenravio.library_npc.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import platform.datatracking.CAConstants;
import platform.datatracking.NewDataTracking;

@RunWith(RobolectricTestRunner.class)
public class PlatformDeviceTest {
    /**
     * Counts matching requests, where received only says whether any exist; used to show a report
     * went exactly once.
     */
    private static long count(GameHost.Server server, String start) {
        return server.requests.stream().filter(request -> request.startsWith(start)).count();
    }

    @Test
    public void activationIsReportedOnceAndEventsCarryTheirParams() throws Exception {
        Settings.Secure.putString(GameHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        try (GameHost.Server server = new GameHost.Server()) {
            GameHost.startGame();
            // Agent "500" and channel "2" are the values the activation request carries.
            GameHost.until(() -> NewDataTracking.hadSendActive(GameHost.app(), "500", "2"));
            assertTrue(server.received("POST /log/active agent=500&channel=2&devid=dev-1"));
            GameHost.startGame();
            // The pause gives a second start time to resend; the count must still be one.
            Thread.sleep(300);
            assertEquals(1, count(server, "POST /log/active"));

            // Arguments are the action, the test flag, then key and value pairs appended in order,
            // as the expected body shows.
            Platform._this.doAction(Platform.DataTracking, new Object[] { "enterGame", "true", "level", "3" });
            GameHost.until(() -> server.received(
                    "POST /log/common action=enterGame&agent=500&channel=2&devid=dev-1&test=true&level=3"));
            // With tracking off, the next event sends nothing.
            CAConstants.enableDataTracking = false;
            Platform._this.doAction(Platform.DataTracking, new Object[] { "leaveGame", "false" });
            Thread.sleep(300);
            assertTrue(!server.received("POST /log/common action=leaveGame"));
        }
    }

    @Test
    public void aReportThatFailsIsKeptAndSentAgainOnTheNextStartOnly() throws Exception {
        GameHost.startGame();
        GameHost.until(() -> NewDataTracking.hadSendActive(GameHost.app(), "500", "2"));
        // No server is listening, so the activation post fails and is kept.
        assertTrue(NewDataTracking.hadFaildRecord);
        try (GameHost.Server server = new GameHost.Server()) {
            GameHost.startGame();
            // The next start, now with a server, sends the kept report and clears the flag.
            GameHost.until(() -> !NewDataTracking.hadFaildRecord);
            GameHost.startGame();
            Thread.sleep(300);
            // The third start sends nothing more, since activation is already recorded.
            assertEquals(1, count(server, "POST /log/active agent=500&channel=2"));
        }
    }

    @Test
    public void deviceAndNetworkAnswers() {
        Settings.Secure.putString(GameHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-2");
        GameActivity game = GameHost.startGame();
        // Two seconds of main-looper time let delayed window work run before the cutout and
        // full-screen checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        int fullScreen = GameActivity.getFullScrrenState();
        // Every bit of the full-screen value must be set on the decor view.
        assertEquals(fullScreen, game.getWindow().getDecorView().getSystemUiVisibility() & fullScreen);
        assertEquals(Platform.State_Success, act(Platform.DeviceInfo_2, "devid"));
        assertEquals("dev-2", result(0));
        // An unknown key fails.
        assertEquals(Platform.State_Fail, act(Platform.DeviceInfo_2, "unknown"));

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        act(Platform.NetState);
        assertEquals("mobile", result(0));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        act(Platform.NetState);
        // No active network reads "none".
        assertEquals("none", result(0));
    }

    @Test
    public void screenShotAsksForCaptureAndShowUrlViewOpensTheWebDialog() {
        GameActivity game = GameHost.startGame();
        assertEquals(Platform.State_Success, act(Platform.screenShot, "/shot.png"));
        // The capture is asked for through an activity started for a result with request code 22.
        assertEquals(22, shadowOf(game).getNextStartedActivityForResult().requestCode);

        String url = GameHost.Server.url("/pay");
        // The last two arguments are width and height; the dialog's width is checked as 300.
        assertEquals(Platform.State_Success, act(Platform.ShowUrlView, url, "wxpay", "300", "200"));
        // The dialog appears later, so the test waits for it.
        GameHost.until(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertEquals(url, shadowOf((WebView) dialog.findViewById(R.id.u8_protocol_webview)).getLastLoadedUrl());
        assertEquals(300, dialog.getWindow().getAttributes().width);
        dialog.findViewById(R.id.iamge_webdialog_exit).performClick();
        assertTrue(!dialog.isShowing());
        // "jsnull" as the URL is refused.
        assertEquals(Platform.State_Fail, act(Platform.ShowUrlView, "jsnull", "wxpay"));
    }

    @Test
    public void packageClipboardAndSettingsAnswers() throws Exception {
        GameActivity game = GameHost.startGame();
        // Lower-case hex of the MD5 of the bytes GameHost.sign installed is what GetPackageSign
        // must return.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(GameHost.SIGNATURE)));
        assertEquals(Platform.State_Success, act(Platform.GetPackageSign));
        assertArrayEquals(new Object[] { game.getPackageName(), md5 }, Platform._this.getResult());
        act(Platform.GetPackVersion);
        // Version code and name come back as strings.
        assertArrayEquals(new Object[] { "1", "1.0" }, Platform._this.getResult());
        act(Platform.GetPackName);
        assertArrayEquals(new Object[] { game.getPackageName() }, Platform._this.getResult());

        // Reading an empty clipboard fails, and setting empty text fails.
        assertEquals(Platform.State_Fail, act(Platform.GetCopy));
        assertEquals(Platform.State_Fail, act(Platform.SetCopy, ""));
        assertEquals(Platform.State_Success, act(Platform.SetCopy, "code-42"));
        assertEquals(Platform.State_Success, act(Platform.GetCopy));
        assertEquals("code-42", result(0));
        // Run without waiting, and the clipboard is read right away, so this action is expected to
        // finish within doAction; surrounding spaces are trimmed.
        Platform._this.doAction(Platform.setClipboardTxt, new Object[] { "  trimmed " });
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("trimmed", clipboard.getText().toString());

        assertEquals(Platform.State_Success, act(Platform.ToSystemSetting));
        // ToSystemSetting opens the system's application list settings.
        assertEquals("android.settings.MANAGE_APPLICATIONS_SETTINGS", shadowOf(game).getNextStartedActivity().getAction());
    }
}
