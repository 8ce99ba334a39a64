/*
 * Holds a time reply whose serverTime is already in milliseconds.
 */
package cn.bertsir.floattime.bean;

/**
 * 京东时间接口的返回：{"serverTime":毫秒时间戳}
 */
public class JdBean {

    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }
}
