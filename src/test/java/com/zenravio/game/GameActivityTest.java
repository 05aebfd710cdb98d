/*
 * Robolectric tests of how GameActivity drives its AdaContextImp surface, the GameEngine behind it
 * and AdaHTTP requests. Surface callbacks are fired by hand through the fake surface holder, and
 * the tests then read the context's fields (eglHelper, renderer, surfaceValid, surfaceWidth) and
 * the engine's calls list and updates counter. Lifecycle changes go through GameHost.controller,
 * which belongs to the last game started, and every wait goes through GameHost.until, which idles
 * the main looper between checks so posted work can run.
 */
package com.zenravio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.function.Consumer;

import adapter.AdaContextImp;
import adapter.AdaHTTP;
import engine.GameEngine;
import platform.GameHost;
import platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Sends one event to every callback registered on the fake holder, so each listener, the
     * game's included, sees it as it would from Android.
     */
    private static void surface(GameActivity game, Consumer<SurfaceHolder.Callback> event) {
        shadowOf(game.getAdaContext()).getFakeSurfaceHolder().getCallbacks().forEach(event);
    }

    @Test
    public void surfaceEventsPassThroughTheRenderThreadAndLandscapeSizesReachTheContextOnce() {
        // Set before the game starts, so the activity comes up with a landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        GameActivity game = GameHost.startGame();
        AdaContextImp context = game.getAdaContext();
        SurfaceHolder holder = context.getHolder();

        surface(game, callback -> callback.surfaceCreated(holder));
        // surfaceCreated is what builds the EGL helper.
        assertNotNull(context.eglHelper);
        // A portrait size reported while landscape is turned; GameActivity forwards none.
        surface(game, callback -> callback.surfaceChanged(holder, 0, 1080, 1920));
        // After the change the renderer reads 1920 wide, the long side, and the surface counts as
        // valid.
        assertEquals(1920, context.renderer.width);
        assertTrue(context.surfaceValid);
        surface(game, callback -> callback.surfaceChanged(holder, 0, 1920, 1080));

        // The same size again is not forwarded: the size the context holds stays.
        context.surfaceWidth = 1;
        surface(game, callback -> callback.surfaceChanged(holder, 0, 1920, 1080));
        // Still 1, so the repeated 1920x1080 never reached the context.
        assertEquals(1, context.surfaceWidth);
        surface(game, callback -> callback.surfaceChanged(holder, 0, 2400, 1080));
        // A new landscape size, 2400x1080, is forwarded.
        assertEquals(2400, context.surfaceWidth);
        surface(game, callback -> callback.surfaceChanged(holder, 0, 1080, 2400));
        // The portrait 1080x2400 is dropped, leaving the width at 2400.
        assertEquals(2400, context.surfaceWidth);

        surface(game, callback -> callback.surfaceDestroyed(holder));
        assertFalse(context.surfaceValid);
        GameEngine engine = AdaContextImp.getEngine(context);
        // Pause, stop and destroy run in Android's order; the engine must record releaseRenderer
        // and destroy, and the EGL context is cleared.
        GameHost.controller.pause().stop().destroy();
        assertTrue(engine.calls.containsAll(java.util.Arrays.asList("releaseRenderer", "destroy")));
        assertNull(context.eglHelper.eglContext);
    }

    @Test
    public void surfaceEventsWhilePausedAreHandledThenTheLoopSleepsUntilResume() throws Exception {
        GameActivity game = GameHost.startGame();
        AdaContextImp context = game.getAdaContext();
        SurfaceHolder holder = context.getHolder();
        GameEngine engine = AdaContextImp.getEngine(context);
        GameHost.controller.pause();
        // No frame drawn yet: an update still waits out its 60 fps frame.
        long start = System.currentTimeMillis();
        // At 60 fps a frame lasts about 16.7 ms; the check asks for at least 15 ms.
        context.syncFrame();
        assertTrue(System.currentTimeMillis() - start >= 15);
        surface(game, callback -> callback.surfaceDestroyed(holder));
        // The destroy is handled even while paused, and the game then reports itself suspended.
        GameHost.until(game::isSuspended);
        surface(game, callback -> callback.surfaceCreated(holder));
        surface(game, callback -> callback.surfaceChanged(holder, 0, 1920, 1080));
        assertTrue(context.surfaceValid);
        // Recreating and resizing the surface while paused leaves the game suspended again.
        GameHost.until(game::isSuspended);
        Thread.sleep(50);
        // After a 50 ms settle the counter is read, then 200 ms more must add no update while
        // paused.
        int updates = engine.updates;
        Thread.sleep(200);
        assertEquals(updates, engine.updates);
        GameHost.controller.resume();
        // Resuming restarts the loop, so updates grows past the saved count.
        GameHost.until(() -> engine.updates > updates);
    }

    @Test
    public void touchesAccelerationAndLifecycleReachTheEngineAndPlatform() {
        GameActivity game = GameHost.startGame();
        GameEngine engine = AdaContextImp.getEngine(game.getAdaContext());
        // Each touch reaches the engine as pointer 0 with its x and y, as the calls list checked
        // below spells out.
        game.getAdaContext().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        game.getAdaContext().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 11f, 21f, 0));
        game.getAdaContext().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12f, 22f, 0));
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { 1f, 2f, 9.8f }).build());
        assertTrue(engine.calls.containsAll(java.util.Arrays.asList("touchDown 0 10.0 20.0",
                "touchMove 0 11.0 21.0", "touchUp 0 12.0 22.0", "acceleration 1.0 2.0 9.8")));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { -9.8f, 0f, 0f }).build());
        // Gravity along negative x turns the request to reverse landscape, and gravity along
        // positive x turns it back to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, game.getRequestedOrientation());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { 9.8f, 0f, 0f }).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        // ReconnectGame fails while the game runs and succeeds only once pause has left it
        // suspended.
        assertEquals(Platform.State_Fail, GameHost.act(Platform.ReconnectGame));
        GameHost.controller.pause();
        assertEquals("pause", engine.calls.get(engine.calls.size() - 1));
        assertTrue(game.isSuspended());
        assertEquals(Platform.State_Success, GameHost.act(Platform.ReconnectGame));
        // Destroyed before its surface was ever created.
        GameHost.controller.stop().destroy();
        assertTrue(engine.calls.contains("destroy"));
    }

    @Test
    public void adaHttpFetchesThroughItsTaskQueueAndFailsOnMissingPage() throws Exception {
        try (GameHost.Server server = new GameHost.Server()) {
            server.routes.put("/page", new Object[] { 200, "hello" });
            server.routes.put("/gone", new Object[] { 404, "no" });
            // setRequest queues the fetch; with false the arguments go out as the query of a GET.
            AdaHTTP page = new AdaHTTP(GameHost.Server.url("/page"));
            page.setRequest("a=1", false);
            AdaHTTP gone = new AdaHTTP(GameHost.Server.url("/gone"));
            gone.setRequest("a=1", false);
            // Only the failing request is waited for; the success of page is then read at once, so
            // the test relies on page, queued first, being done by then.
            GameHost.until(() -> gone.getState() == AdaHTTP.State_Fail);
            assertEquals(AdaHTTP.State_Success, page.getState());
            assertEquals("hello", new String(page.getContent(), "UTF-8"));
            // Both sizes are 5, the byte length of "hello".
            assertEquals(5, page.getRSize());
            assertEquals(5, page.getCSize());
            assertTrue(server.received("GET /page?a=1"));

            // A rerun sends its own arguments only, to the URL the object was made with.
            page.setRequest("b=2", false);
            AdaHTTP post = new AdaHTTP(GameHost.Server.url("/post"));
            post.setRequest("a=1", true);
            GameHost.until(() -> server.received("POST /post a=1"));
            post.setRequest("b=2", true);
            // Five requests in all: page, gone, the page rerun and both posts.
            GameHost.until(() -> server.requests.size() == 5);
            assertTrue(server.requests.toString(),
                    server.requests.containsAll(java.util.Arrays.asList("GET /page?b=2 ", "POST /post b=2")));
        }
    }
}
