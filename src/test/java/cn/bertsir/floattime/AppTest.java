/*
 * Base class for the Robolectric tests. Before each test it starts a fresh local time server whose
 * clock is OFFSET ahead of this machine and points every OkGo request at it, and after the test it
 * stops that server. The helpers launch MainActivity, read a TextView's text, and drive the main
 * looper until a condition holds, because replies arrive on background threads and are handled on
 * the main thread.
 */
package cn.bertsir.floattime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import timeservers.TimeServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with the stand-in time servers on this machine, OFFSET ahead of its clock, and
 * the app's requests pointed at them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * ServerClocksTest expects each server line to be this many milliseconds ahead of the system
     * line, within 3000 ms.
     */
    static final long OFFSET = 30_000;

    HttpServer server;

    @Before
    public void startServers() throws IOException {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        server = TimeServers.start(0, OFFSET);
        // The property holds a base address with no trailing slash, and each request's path and
        // query are appended to it; it must be set before launch, because the requests go out from
        // then on.
        System.setProperty("okgo.redirect", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServers() {
        // A delay of 0 closes the server at once, without waiting for exchanges that are still
        // open.
        server.stop(0);
    }

    /** Opens the activity that the launcher's intent for this package names. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and menu exist.
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main thread run, 50 ms at a time, until done or 10 s have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is 10 s. Each round sleeps in real time so HTTP
        // threads can finish, then moves the paused looper by the same 50 ms so delayed posts
        // fire; the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
