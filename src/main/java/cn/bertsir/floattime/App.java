/*
 * Prepares process-wide state when the app starts: opens the settings store that SPUtils reads,
 * then initialises Bugly.
 */
package cn.bertsir.floattime;

import android.app.Application;

import com.tencent.bugly.Bugly;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
        // 检测更新（Beta.checkUpgrade）需要先初始化 Bugly，app id 见 R.string.bugly_app_id
        Bugly.init(this, getString(R.string.bugly_app_id), false);
    }
}
