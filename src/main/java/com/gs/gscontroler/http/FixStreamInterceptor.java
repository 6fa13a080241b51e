/*
 * Forces "Connection: close" on any request or response whose Content-Type is exactly
 * application/octet-stream, ignoring case, so such transfers do not keep the connection alive.
 */
package com.gs.gscontroler.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FixStreamInterceptor implements Interceptor {
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String STREAM_CONTENT_TYPE = "application/octet-stream";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // A missing header yields null, which equalsIgnoreCase treats as no match; a type carrying
        // parameters after a semicolon also fails to match.
        if(STREAM_CONTENT_TYPE.equalsIgnoreCase(request.header(CONTENT_TYPE))) {
            request = request.newBuilder()
                    .removeHeader("Connection") // "Keep-Alive" 改成 "close"
                    .addHeader("Connection", "close") // "Keep-Alive" 改成 "close"
                    .build();
        }
        Response response = chain.proceed(request);

        // Checked on the response's own header, so a stream reply is closed even when the request
        // was not a stream.
        if(STREAM_CONTENT_TYPE.equalsIgnoreCase(response.header(CONTENT_TYPE))) {
            response = response.newBuilder()
                    .removeHeader("Connection")
                    .addHeader("Connection", "close")
                    .build();
        }
        return response;
    }
}
