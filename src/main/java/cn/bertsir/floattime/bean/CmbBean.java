/*
 * Holds a time reply whose timestamp counts seconds, not milliseconds.
 */
package cn.bertsir.floattime.bean;

/**
 * 招行接口的返回：{"timestamp":秒时间戳}
 */
public class CmbBean {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
