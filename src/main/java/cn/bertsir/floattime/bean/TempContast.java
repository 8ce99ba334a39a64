/*
 * Starts empty, so the float shows nothing until the first write reaches it.
 */
package cn.bertsir.floattime.bean;

/**
 * 浮窗显示的内容，由 MainActivity 的刷新循环写入，FloatingService 读取。
 */
public class TempContast {

    public static String Time_Content = "";
}
