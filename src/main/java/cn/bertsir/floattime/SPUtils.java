/*
 * Reads and writes int settings in the private "floattime" preferences file through one shared
 * instance. init must run first (App.onCreate does it), since sp stays null until then and getInt
 * or put would throw.
 */
package cn.bertsir.floattime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，保存在 SharedPreferences 中。
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("floattime", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void put(String key, int value) {
        // apply() writes to disk in the background, but a getInt right after already sees the new
        // value.
        sp.edit().putInt(key, value).apply();
    }
}
