package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stands in for OkGo's POST request: params are sent as form fields.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
        form = "";
    }

    /**
     * isReplace is ignored, so a repeated key is sent twice, while OkGo replaces the earlier value
     * by default.
     */
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        try {
            form += (form.isEmpty() ? "" : "&") + URLEncoder.encode(key, "UTF-8") + "="
                    + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
