/*
 * Checks that each of the six server lines runs OFFSET ahead of the system line, and that bad
 * Time.is replies lead to the "-2" toast for a number the app refuses and the "-1" toast for text
 * that is not a number.
 */
package cn.bertsir.floattime;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import timeservers.TimeServers;

public class ServerClocksTest extends AppTest {

    /** How far a line runs ahead of the system line, in ms. */
    static long ahead(MainActivity activity, int id) throws ParseException {
        // Only the time of day is parsed, with the date dropped, so both values are milliseconds
        // within one day.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS");
        // The text is split on the full-width colon after the label; the time itself uses ASCII
        // colons, so index 1 is the whole time.
        long system = format.parse(text(activity, R.id.ac_tv_time_system).split("：")[1]).getTime();
        long line = format.parse(text(activity, id).split("：")[1]).getTime();
        return Math.floorMod(line - system, 86_400_000L);
    }

    @Test
    public void eachServerLineShowsThatServersTime() throws InterruptedException {
        MainActivity activity = launch();
        // Within the round trips and the one-second resolution of Suning and CMB.
        await(() -> {
            // Starts at 1 so the system line is not compared with itself.
            for (int i = 1; i < MainActivityTest.LINES.length; i++) {
                try {
                    if (Math.abs(ahead(activity, MainActivityTest.LINES[i]) - OFFSET) > 3000) {
                        return false;
                    }
                } catch (ParseException e) {
                    throw new AssertionError(e);
                }
            }
            return true;
        });
    }

    @Test
    public void badTimeisRepliesGiveToasts() throws InterruptedException {
        // The reply sits in an array so the handler's lambda sees the change made below; this
        // number is one the app reports as "-2".
        String[] reply = {"1797384938480"};
        // HttpServer picks the longest matching context path, so "/t/" takes Time.is requests away
        // from the "/" handler for this test only.
        server.createContext("/t/", exchange -> TimeServers.reply(exchange, reply[0]));
        // Each launch creates a new activity, which asks the server again and so reads the current
        // reply.
        launch();
        await(() -> "解析Time.is异常-2".equals(ShadowToast.getTextOfLatestToast()));
        reply[0] = "not a timestamp";
        launch();
        await(() -> "解析Time.is异常-1".equals(ShadowToast.getTextOfLatestToast()));
    }
}
