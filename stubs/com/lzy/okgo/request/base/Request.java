package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for OkGo's request. execute() calls onStart on the caller's thread, sends the request
 * with HttpURLConnection on a thread of its own and hands the reply's text to onSuccess on the
 * main thread; a failed request calls no onSuccess. When the system property okgo.redirect holds
 * a base address (http://127.0.0.1:8080), the request goes there with its own path and query.
 */
public abstract class Request<T, R extends Request> {

    private final String url;

    private final String method;

    private final Map<String, String> headers = new LinkedHashMap<>();

    /** Form fields, url-encoded; null for a request without a body. */
    protected String form;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<>(body));
                        }
                    });
                } catch (IOException e) {
                    // A failed request is only printed and reaches no callback; OkGo would call
                    // onError and then onFinish.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private String send() throws IOException {
        URL target = new URL(url);
        String redirect = System.getProperty("okgo.redirect");
        // okgo.redirect belongs to this stub only; OkGo has no such setting and always sends to
        // the URL it was given.
        if (redirect != null) {
            target = new URL(redirect + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
