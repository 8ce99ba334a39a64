/*
 * Checks the launch: the seven time lines all read as label, "当前时间：" and HH:mm:ss:SSS right away,
 * every one of them changes within the await limit, and the activity asked for
 * WRITE_EXTERNAL_STORAGE.
 */
package cn.bertsir.floattime;

import android.Manifest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * The system clock comes first and the six server clocks follow; ServerClocksTest skips index
     * 0 because it uses that line as its reference.
     */
    static final int[] LINES = {R.id.ac_tv_time_system, R.id.ac_tv_time_ali, R.id.ac_tv_time_jd,
            R.id.ac_tv_time_timeis, R.id.ac_tv_time_suning, R.id.ac_tv_time_beijing, R.id.ac_tv_time_cmb};

    @Test
    public void startShowsSevenRunningClocksAndAsksForStorage() throws InterruptedException {
        // Robolectric created the app class named in the manifest, so App.onCreate has already set
        // up SPUtils and Bugly.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = launch();
        String[] first = new String[LINES.length];
        for (int i = 0; i < LINES.length; i++) {
            first[i] = text(activity, LINES[i]);
            // Checked right after launch, without waiting; the first argument puts the line's text
            // into the failure message.
            assertTrue(first[i], first[i].matches(".+当前时间：\\d\\d:\\d\\d:\\d\\d:\\d{3}"));
        }
        // Waits until every line differs from its first reading, which shows that all seven keep
        // updating and not just some of them.
        await(() -> {
            for (int i = 0; i < LINES.length; i++) {
                if (text(activity, LINES[i]).equals(first[i])) {
                    return false;
                }
            }
            return true;
        });
        // The last permission request asked for exactly this one permission.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
