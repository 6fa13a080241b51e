/*
 * OkHttp interceptor that lets a DownloadProgressListener follow a download by wrapping each
 * response body in DownloadProgressResponseBody.
 */
package com.gs.gscontroler.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Reports the progress of each downloaded body to the listener.
 */
public class DownloadProgressInterceptor implements Interceptor {
    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request is sent on unchanged; only the response that comes back is altered.
        Response response = chain.proceed(chain.request());
        // newBuilder keeps the status and headers of the response; only the body is swapped for
        // the wrapper.
        return response.newBuilder()
                .body(new DownloadProgressResponseBody(response.body(), listener))
                .build();
    }
}
