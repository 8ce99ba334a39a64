/*
 * Runs the app under Robolectric so its clocks can be watched on the console; it asserts nothing.
 */
package cn.bertsir.floattime;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README), not part of the test run: opens MainActivity as the launcher does,
 * with the stand-in time servers running, and prints its seven time lines every second for 5 s.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = launch();
        for (int i = 0; i < 5; i++) {
            // The real sleep gives the server threads wall time to answer, and idleFor moves the
            // paused main looper one second on, so the delayed refreshes actually run.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println();
            for (int id : MainActivityTest.LINES) {
                System.out.println(text(activity, id));
            }
        }
    }
}
