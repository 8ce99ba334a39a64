/*
 * Holds a time reply shaped as data.t, where the millisecond timestamp arrives as a string, so the
 * caller has to convert it.
 */
package cn.bertsir.floattime.bean;

/**
 * 淘宝时间接口的返回：{"data":{"t":"毫秒时间戳"}}
 */
public class AliBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String t;

        public String getT() {
            return t;
        }
    }
}
