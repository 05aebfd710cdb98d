/*
 * Shared host setup for the Robolectric tests: it signs the package, makes sure an accelerometer
 * exists, starts GameActivity and keeps its controller in a static field, and offers a loopback
 * HTTP server. act, result and until all read Platform._this, so a test calls startGame before any
 * of them; until is the single polling loop every test wait goes through, running the main looper
 * before each check.
 */
package platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenravio.game.GameActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Does the Android host's part for the tests: a signed package with an accelerometer, the game
 * started as the launcher's next screen, and a server on this machine at the port the strings name.
 */
public class GameHost {
    /**
     * Fixed loopback port shared by Server and url; only one Server can hold it at a time, so
     * tests close theirs with try-with-resources.
     */
    public static final int PORT = 18931;
    /**
     * These bytes become the package signature; PlatformDeviceTest hashes the same array to check
     * GetPackageSign.
     */
    public static final byte[] SIGNATURE = { 0x30, 0x01, 0x02, 0x03 };

    /** Drives the last game started through Android's lifecycle. */
    public static ActivityController<GameActivity> controller;

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Android installs a signed package; Robolectric's has no signature until the host gives one. */
    public static void sign() {
        // Writes into the package info Robolectric's package manager hands out, so later lookups
        // by the game see the signature.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] { new Signature(SIGNATURE) };
    }

    public static GameActivity startGame() {
        // Clearing the handler means any default handler present afterwards was installed while
        // this start ran.
        Thread.setDefaultUncaughtExceptionHandler(null);
        sign();
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Added only when missing, so starting the game twice in one test does not add a second
        // accelerometer.
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        // setup takes the activity through create, start, resume and visible; each start replaces
        // controller, so lifecycle calls always reach the newest game.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        return controller.get();
    }

    /** Runs the game's action and waits until its state leaves "doing". */
    public static int act(String action, Object... args) {
        // doAction may finish at once or later on another thread, so the state is polled instead
        // of read right away; an action that never leaves Doing times out after ten seconds.
        Platform._this.doAction(action, args);
        until(() -> Platform._this.getState() != Platform.State_Doing);
        return Platform._this.getState();
    }

    public static Object result(int index) {
        // Reads from the result array of the last action; an index past its end throws.
        return Platform._this.getResult()[index];
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs posted main-thread work, so a condition met by that work is seen
            // on the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so one that holds on the last pass
            // still passes.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The pause gives background threads time to advance between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records each request as "METHOD /path?query body" and answers from routes (200 "{}" otherwise). */
    public static class Server implements AutoCloseable {
        /**
         * Written from the server's threads while the test reads it, hence a list that is safe to
         * read during writes.
         */
        public final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * Maps a path to a pair of status Integer and body String; it is read on every request, so
         * routes added after start still apply.
         */
        public final Map<String, Object[]> routes = new ConcurrentHashMap<>();
        private final HttpServer server;

        public Server() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // The URI keeps its query, and an empty body still leaves the trailing space, as
                // in "GET /page?b=2 ".
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
                // Routing looks at the path only, so any query reaches the same route.
                Object[] route = routes.getOrDefault(exchange.getRequestURI().getPath(), new Object[] { 200, "{}" });
                byte[] out = ((String) route[1]).getBytes(StandardCharsets.UTF_8);
                // A length of -1 tells HttpExchange that no body follows, used for an empty answer
                // such as the 404 with "".
                exchange.sendResponseHeaders((Integer) route[0], out.length == 0 ? -1 : out.length);
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(out);
                }
            });
            server.start();
        }

        public static String url(String path) {
            return "http://127.0.0.1:" + PORT + path;
        }

        public boolean received(String start) {
            return requests.stream().anyMatch(request -> request.startsWith(start));
        }

        @Override
        public void close() {
            // Stops at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
