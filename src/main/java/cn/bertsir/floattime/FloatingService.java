/*
 * Shows a non-focusable overlay window holding one TextView and keeps copying
 * TempContast.Time_Content into it, so the float mirrors whatever line another part of the app
 * writes there. Text size and style are read from SPUtils only once, in onCreate, so new settings
 * take effect only when the service is created again. The refresh loop runs on the main-thread
 * Handler from onCreate until onDestroy removes it, and only then is the view taken off the window
 * manager.
 */
package cn.bertsir.floattime;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bertsir.floattime.bean.TempContast;

/**
 * 在其他应用之上显示 TempContast.Time_Content 的浮窗
 */
public class FloatingService extends Service {

    private WindowManager windowManager;

    private TextView tvTime;

    private final Handler handler = new Handler();

    /**
     * Reposts itself with a 1 ms delay, so it runs for as long as the service lives; it only
     * copies the shared string, so the float is never fresher than the last write to TempContast.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(TempContast.Time_Content);
            handler.postDelayed(this, 1);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvTime = new TextView(this);
        // The int goes to setTextSize(float), which takes sp units; 15 sp is used when no size was
        // saved.
        tvTime.setTextSize(SPUtils.getInstance().getInt(MainActivity.SP_FLOAT_SIZE, 15));
        // 1 粗体，2 常规，3 斜体
        switch (SPUtils.getInstance().getInt(MainActivity.SP_FLOAT_STYLE, 1)) {
            case 1:
                tvTime.setTypeface(null, Typeface.BOLD);
                break;
            case 3:
                tvTime.setTypeface(null, Typeface.ITALIC);
                break;
            // Style 2 and any value other than 1 or 3 keep the TextView's default typeface.
            default:
                break;
        }
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // WRAP_CONTENT sizes the window to the text, and FLAG_NOT_FOCUSABLE keeps touches and keys
        // going to the app underneath rather than to the float.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(tvTime, params);
        handler.post(refresh);
    }

    @Override
    public void onDestroy() {
        // The loop is stopped first; otherwise it would keep rescheduling itself and holding the
        // view after the service is gone.
        handler.removeCallbacks(refresh);
        windowManager.removeView(tvTime);
        super.onDestroy();
    }
}
