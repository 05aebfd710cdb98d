/*
 * Robolectric tests of the actions Platform._this runs through doAction: records, version JSON and
 * video playback, patch zips, folder deletion, encoding, HTTP requests and file updates. Most
 * steps go through GameHost.act, which waits until the state leaves Doing and returns it, and
 * GameHost.result, which reads the result array of that same action. Each test starts the game
 * first, and the files it needs are made under Platform._this.gameBaseDir; network cases use
 * GameHost.Server on loopback and stop it before checking offline behaviour.
 */
package platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.GameHost.act;
import static platform.GameHost.result;

import android.content.Intent;
import android.widget.VideoView;

import com.zenravio.VideoActivity;
import com.zenravio.game.GameActivity;
import com.zenravio.library_npc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformActionsTest {
    /**
     * Builds a zip under gameBaseDir with one entry of the given name holding "patched"; the entry
     * name may contain "../", which the escape case uses.
     */
    private static File zip(String path, String entry) throws Exception {
        File file = new File(Platform._this.gameBaseDir, path);
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("patched".getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String md5(File file) throws Exception {
        // BigInteger with signum 1 reads the digest as positive, and %032X pads to 32 hex digits,
        // so leading zero bytes are kept; the result is upper case.
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
    }

    @Test
    public void recordsAreSavedAndReadBack() {
        GameHost.startGame();
        assertEquals(Platform.State_Success, act(Platform.saveAppRecord, "level", "7"));
        assertEquals(Platform.State_Success, act(Platform.readAppRecord, "level"));
        assertEquals("7", result(0));
        act(Platform.readAppRecord, "missing");
        // A missing key gives a null result; the state is not checked here.
        assertNull(result(0));
    }

    @Test
    public void versionJsonLeadsPlayGcToTheUpdatedVideo() throws Exception {
        GameActivity game = GameHost.startGame();
        // JSON without a "version" list is refused.
        assertEquals(Platform.State_Fail, act(Platform.SetVersionJson, "{\"2\":[\"intro.we\"]}"));
        assertEquals(Platform.State_Success,
                act(Platform.SetVersionJson, "{\"version\":[\"2\"],\"2\":[\"intro.we\"],\"note\":\"x\",\"3\":\"y\"}"));
        String base = Platform._this.gameBaseDir;
        String written = new String(Files.readAllBytes(new File(base, "version.json").toPath()), StandardCharsets.UTF_8);
        assertFalse(written, written.contains("note") || written.contains("\"3\""));
        // The .we file sits under comm/2/, the folder of the version listed for it.
        File gc = new File(base, "comm/2/intro.we");
        gc.getParentFile().mkdirs();
        Files.write(gc.toPath(), new byte[] { 1, 2, 3 });

        Platform._this.doAction(Platform.playGC, new Object[] { "intro.we" });
        // playGC starts the video screen for a result, naming an .mp4 it has written into the game
        // folder.
        Intent play = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("intro.mp4", play.getStringExtra("videoName"));
        assertTrue(new File(base, "intro.mp4").exists());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        // AndroidGetVideoData is 1 while the video plays and 2 once it has ended.
        assertEquals(1, Platform._this.AndroidGetVideoData());
        VideoView view = video.findViewById(R.id.VideoView_advView);
        // The path is the folder plus the name by plain joining, so the test expects gameBaseDir
        // to end with a separator.
        assertEquals(base + "intro.mp4", shadowOf(view).getVideoPath());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(2, Platform._this.AndroidGetVideoData());
        assertTrue(video.isFinishing());
    }

    @Test
    public void playGcWithNoFileNorAssetEndsTheVideoAtOnce() {
        GameActivity game = GameHost.startGame();
        // Set to 1 first, so reading 2 can only come from this playGC.
        Platform.videoEnd = 1;
        Platform._this.doAction(Platform.playGC, new Object[] { "none.we" });
        GameHost.until(() -> Platform._this.AndroidGetVideoData() == 2);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void upzipPatchExtractsOnAMatchingMd5AndDropsTheZipOtherwise() throws Exception {
        GameHost.startGame();
        File good = zip("patch/1/p.zip", "data/a.txt");
        // The MD5 is given in lower case here and in upper case in the escape case below, and both
        // match.
        assertEquals(Platform.State_Success, act(Platform.UpzipPatch, "patch/1/p.zip", md5(good).toLowerCase()));
        assertEquals("true", result(0));
        // The entry is extracted beside the zip, into patch/1, and the zip is deleted.
        assertTrue(new File(Platform._this.gameBaseDir, "patch/1/data/a.txt").exists());
        assertFalse(good.exists());

        File bad = zip("patch/1/q.zip", "data/b.txt");
        // A wrong MD5 fails, deletes the zip and extracts nothing.
        assertEquals(Platform.State_Fail, act(Platform.UpzipPatch, "patch/1/q.zip", "0123"));
        assertFalse(bad.exists());
        assertFalse(new File(Platform._this.gameBaseDir, "patch/1/data/b.txt").exists());

        File escape = zip("patch/1/r.zip", "../../../escape.txt");
        // The MD5 matches, so the state is Success, but the result is "false" and nothing is
        // written outside the game folder.
        assertEquals(Platform.State_Success, act(Platform.UpzipPatch, "patch/1/r.zip", md5(escape)));
        assertEquals("false", result(0));
        assertFalse(new File(new File(Platform._this.gameBaseDir).getParentFile(), "escape.txt").exists());
    }

    @Test
    public void deleteDirAndResourceRepairDeleteInsideTheGameFolderOnly() throws Exception {
        GameHost.startGame();
        File patch = new File(Platform._this.gameBaseDir, "patch/1");
        assertTrue(patch.mkdirs());
        // A path that leaves the game folder is refused.
        assertEquals(Platform.State_Fail, act(Platform.deleteDir, "../outside"));
        assertEquals(Platform.State_Success, act(Platform.deleteDir, "patch"));
        // Deleting "patch" removes the whole folder with patch/1 inside it.
        assertFalse(patch.getParentFile().exists());
        assertEquals(Platform.State_Success, act(Platform.ResourceRepair));
        // ResourceRepair removes gameBaseDir itself.
        assertFalse(new File(Platform._this.gameBaseDir).exists());
    }

    @Test
    public void desRoundTripsAndRefusesAShortKey() {
        GameHost.startGame();
        // The text mixes Chinese and ASCII, so the round trip shows both directions use the same
        // character encoding.
        assertEquals(Platform.State_Success, act(Platform.AESEncode, "key12345", "你好 game"));
        String cipher = (String) result(0);
        assertEquals(Platform.State_Success, act(Platform.AESDecode, "key12345", cipher));
        assertEquals("你好 game", result(0));
        // Another key of the same length fails to decode the same cipher.
        assertEquals(Platform.State_Fail, act(Platform.AESDecode, "key54321", cipher));
        // A five-character key is refused.
        assertEquals(Platform.State_Fail, act(Platform.AESEncode, "short", "x"));
    }

    @Test
    public void requestsCheckTheirReturnType() throws Exception {
        GameHost.startGame();
        try (GameHost.Server server = new GameHost.Server()) {
            server.routes.put("/json", new Object[] { 200, "{\"a\":1}" });
            server.routes.put("/xml", new Object[] { 200, "<a>1</a>" });
            server.routes.put("/bad", new Object[] { 200, "<a>" });
            assertEquals(Platform.State_Success, act(Platform.requestGetData, GameHost.Server.url("/json"), "q=1", "json"));
            // A GET result holds the body and the status as the string "200".
            assertArrayEquals(new Object[] { "{\"a\":1}", "200" }, Platform._this.getResult());
            assertTrue(server.received("GET /json?q=1 "));
            assertEquals(Platform.State_Success, act(Platform.requestPostData, GameHost.Server.url("/xml"), "b=2", "xml"));
            // A POST result holds only the body.
            assertArrayEquals(new Object[] { "<a>1</a>" }, Platform._this.getResult());
            assertTrue(server.received("POST /xml b=2"));
            assertEquals(Platform.State_Success,
                    act(Platform.requestPostData, GameHost.Server.url("/json"), "", "array", "3000", "2", "k", "v"));
            assertTrue(server.received("POST /json k=v"));
            // "<a>" is not closed, so it fails as XML and again as JSON.
            assertEquals(Platform.State_Fail, act(Platform.requestGetData, GameHost.Server.url("/bad"), "", "xml"));
            assertEquals(Platform.State_Fail, act(Platform.requestPostData, GameHost.Server.url("/bad"), "", "json"));

            assertEquals(Platform.State_Success, act(Platform.isNetAddressable, GameHost.Server.url("/json")));
            assertEquals("true", result(0));
        }
        // With the server stopped, the request fails and reachability reads "false".
        assertEquals(Platform.State_Fail, act(Platform.requestGetData, GameHost.Server.url("/json"), "", "json"));
        act(Platform.isNetAddressable, GameHost.Server.url("/json"));
        assertEquals("false", result(0));
    }

    @Test
    public void microFileUpdateDownloadsIntoTheTempFolder() throws Exception {
        GameHost.startGame();
        try (GameHost.Server server = new GameHost.Server()) {
            server.routes.put("/patch/p.bin", new Object[] { 200, "patch bytes" });
            server.routes.put("/missing.bin", new Object[] { 404, "" });
            assertEquals(Platform.State_Success,
                    act(Platform.MicroFileUpdate, GameHost.Server.url(""), "temp", 3000, 3000, 3000, "patch/p.bin"));
            assertEquals("true", result(0));
            File downloaded = new File(Platform._this.gameBaseDir, "temp/p.bin");
            assertEquals("patch bytes", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
            // One request shows the download was made once.
            assertEquals(1, server.requests.size());
            // The shorter form without the three numbers is still accepted; the 404 makes it fail.
            assertEquals(Platform.State_Fail, act(Platform.MicroFileUpdate, GameHost.Server.url(""), "temp", "missing.bin"));
        }
    }
}
