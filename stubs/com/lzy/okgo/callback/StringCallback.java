package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stands in for OkGo's callback for a reply read as text.
 */
public abstract class StringCallback {

    public void onStart(Request<String, ? extends Request> request) {
    }

    /**
     * OkGo callbacks also have onError and onFinish; this stub has neither.
     */
    public abstract void onSuccess(Response<String> response);
}
