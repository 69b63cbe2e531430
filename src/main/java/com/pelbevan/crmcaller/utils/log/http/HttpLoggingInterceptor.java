/*
 * Logs each OkHttp call as two info lines. The first, before sending, holds the method, the URL
 * and any text request body. The second, after the reply, holds the status, URL, elapsed
 * milliseconds and any text response body. A failed call is logged as an error and rethrown
 * unchanged. Bodies are printed only for text-like content types, limited to 64 KiB.
 */
package com.pelbevan.crmcaller.utils.log.http;

import com.example.mylog.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * OkHttp 拦截器：用 LogUtil 打印每次请求和响应
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLoggingInterceptor - ";
    private static final long MAX_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        // An unknown length is -1, which also passes this check, so such a body is written out
        // whatever its real size.
        if (body != null && isText(body.contentType()) && body.contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sb.append('\n').append(buffer.readString(StandardCharsets.UTF_8));
        }
        LogUtil.logi(TAG + sb);

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.loge(TAG + "<-- HTTP FAILED " + request.url() + " e = " + e);
            throw e;
        }
        // nanoTime is used for the elapsed time and divided by one million to get whole
        // milliseconds.
        long ms = (System.nanoTime() - start) / 1_000_000;

        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append(ms).append("ms)");
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody reads at most MAX_BODY bytes from a copy, so the returned response still
            // carries its full, unread body.
            sb.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        LogUtil.logi(TAG + sb);
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String s = type.toString();
        // Matching is by substring, so "application/json; charset=utf-8" counts as text through
        // "json".
        return s.startsWith("text/") || s.contains("json") || s.contains("x-www-form-urlencoded") || s.contains("xml");
    }
}
