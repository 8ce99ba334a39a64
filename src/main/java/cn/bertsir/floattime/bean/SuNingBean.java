/*
 * Holds sysTime1, a yyyyMMddHHmmss text that has one-second resolution and no milliseconds.
 */
package cn.bertsir.floattime.bean;

/**
 * 苏宁时间接口的返回：{"sysTime1":"yyyyMMddHHmmss"}
 */
public class SuNingBean {

    private String sysTime1;

    public String getSysTime1() {
        return sysTime1;
    }
}
