/*
 * Tests the float button. With overlay permission, a press starts FloatingService, whose window
 * shows the clock chosen by the radio button and keeps updating with the default size and style; a
 * second press stops it and the window goes away. Without permission, the press opens the overlay
 * settings screen and starts the service only when the result comes back granted. Robolectric only
 * records started services, so startedService builds and creates the service from the recorded
 * intent.
 */
package cn.bertsir.floattime;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FloatTest extends AppTest {

    /** Creates the service that the activity last started, as Android would. */
    static ServiceController<FloatingService> startedService(Activity activity) {
        // Removes and returns the oldest recorded startService intent; it is null if none was
        // started.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(FloatingService.class, intent).create();
    }

    /** The windows on screen, the service's last. */
    static List<View> windows(ServiceController<FloatingService> service) {
        WindowManager manager = (WindowManager) service.get().getSystemService(Service.WINDOW_SERVICE);
        // The shadow lists the views added through this window manager in order, and removeView
        // takes them out again, which the first test checks.
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    static TextView window(ServiceController<FloatingService> service) {
        List<View> windows = windows(service);
        // Takes the most recently added view to be the service's overlay; an empty list makes
        // get(-1) throw IndexOutOfBoundsException.
        return (TextView) windows.get(windows.size() - 1);
    }

    @Test
    public void floatShowsTheChosenClockUntilPressedAgain() throws InterruptedException {
        MainActivity activity = launch();
        activity.findViewById(R.id.ac_rb_jd).performClick();
        // Permission is granted before the press; otherwise the activity takes the permission path
        // that the second test covers.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.ac_bt_float).performClick();
        assertEquals("关闭浮动", text(activity, R.id.ac_bt_float));

        ServiceController<FloatingService> service = startedService(activity);
        TextView window = window(service);
        // Waits until the first reply turns up as "京东：" plus HH:mm:ss:SSS, with no "当前时间" label as
        // the activity lines have.
        await(() -> window.getText().toString().matches("京东：\\d\\d:\\d\\d:\\d\\d:\\d{3}"));
        String shown = window.getText().toString();
        // A second, different text shows that the refresh loop keeps copying new values instead of
        // showing one snapshot.
        await(() -> !window.getText().toString().equals(shown));
        // getTextSize returns pixels; the default 15 sp comes out as 15 px only because
        // Robolectric's default display has a density of 1.
        assertEquals(15f, window.getTextSize(), 0.01f);
        // No style was saved, so the default 1 gives BOLD.
        assertEquals(Typeface.BOLD, window.getTypeface().getStyle());

        activity.findViewById(R.id.ac_bt_float).performClick();
        assertEquals("启动浮动", text(activity, R.id.ac_bt_float));
        assertEquals(FloatingService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // Robolectric does not destroy a stopped service on its own, so onDestroy is driven here,
        // and its removeView must take the window out.
        service.destroy();
        assertFalse(windows(service).contains(window));
    }

    @Test
    public void overlayPermissionIsAskedForThenChecked() {
        MainActivity activity = launch();
        ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.ac_bt_float).performClick();
        // Without permission, the press shows a toast and asks for the permission instead of
        // starting the service.
        assertEquals("当前无权限，请授权", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The settings screen is opened for this app's own package URI.
        assertEquals(Uri.parse("package:cn.bertsir.floattime"), asked.intent.getData());

        // A cancelled result gives the failure toast and still starts no service.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());

        // Permission is granted before the OK result is delivered, so the activity's check on
        // return succeeds and it starts the service.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        startedService(activity);
    }
}
