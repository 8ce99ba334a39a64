/*
 * Tests the options-menu dialogs. The float settings dialog shows the saved size and style, saves
 * valid input through SPUtils and starts the float, which uses the saved values; empty or
 * out-of-range sizes give a toast, save nothing and start nothing. The help dialog shows
 * R.string.rule, and the about dialog shows the version and its negative button closes it after
 * calling the update check.
 */
package cn.bertsir.floattime;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

    static AlertDialog open(MainActivity activity, int item) {
        // clickMenuItem sends the item to the activity's menu handling, and the dialog it opens is
        // the latest one shown.
        shadowOf(activity).clickMenuItem(item);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void floatSettingsAreSavedAndUsed() {
        // Permission is granted before launch, because saving the settings also starts the float,
        // which the test then takes from the recorded intents.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        AlertDialog dialog = open(activity, R.id.id_float_setting);
        EditText size = dialog.findViewById(R.id.dialog_float_et_size);
        // The dialog's defaults, 15 and bold, match FloatingService's defaults when nothing is
        // saved.
        assertEquals("15", size.getText().toString());
        assertTrue(((RadioButton) dialog.findViewById(R.id.dialog_float_rb_bold)).isChecked());
        size.setText("22");
        dialog.findViewById(R.id.dialog_float_rb_italic).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posted, such as the dismissal, before the
        // dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The newly created service reads the saved values: 22 sp, which is 22 px at Robolectric's
        // density of 1, and style 3, which gives ITALIC.
        TextView window = FloatTest.window(FloatTest.startedService(activity));
        assertEquals(22f, window.getTextSize(), 0.01f);
        assertEquals(Typeface.ITALIC, window.getTypeface().getStyle());

        // Reopening shows that the dialog fills its fields from the saved settings, not from fixed
        // defaults.
        AlertDialog reopened = open(activity, R.id.id_float_setting);
        assertEquals("22", ((EditText) reopened.findViewById(R.id.dialog_float_et_size)).getText().toString());
        assertTrue(((RadioButton) reopened.findViewById(R.id.dialog_float_rb_italic)).isChecked());
    }

    @Test
    public void badSizesAreRefused() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        // Each case pairs an input with its expected toast; 4 and 31 are both refused as out of
        // range.
        String[][] cases = {{"", "字体大小不能为空"}, {"4", "字体大小超出取值范围"}, {"31", "字体大小超出取值范围"}};
        for (String[] c : cases) {
            AlertDialog dialog = open(activity, R.id.id_float_setting);
            ((EditText) dialog.findViewById(R.id.dialog_float_et_size)).setText(c[0]);
            // A style is picked in each case, so the check below also shows that a refused size
            // stops the style from being saved.
            dialog.findViewById(R.id.dialog_float_rb_normal).performClick();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // -1 appears only if the key was never written, so neither the size nor the style was
        // saved.
        assertEquals(-1, SPUtils.getInstance().getInt(MainActivity.SP_FLOAT_SIZE, -1));
        assertEquals(-1, SPUtils.getInstance().getInt(MainActivity.SP_FLOAT_STYLE, -1));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void helpShowsTheRules() {
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.rule), message(open(activity, R.id.id_use_help)));
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() {
        MainActivity activity = launch();
        AlertDialog dialog = open(activity, R.id.id_about);
        assertTrue(message(dialog).contains("版本：1.0"));
        // A non-null Bugly context shows that App.onCreate initialised Bugly, which the update
        // check depends on.
        assertNotNull(Bugly.applicationContext);
        // Beta.checkUpgrade() returns before the dialog is dismissed; no server answers it here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal that the negative button posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
