package com.gs.gscontroler.http;

import com.gs.gscontroler.util.Debug;

import okhttp3.OkHttpClient;

/**
 * Builds HttpHelper's clients and takes the download progress that the response bodies report.
 */
public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public void postProgressInfo(ProgressInfo progressInfo) {
        Debug.d("ProgressManager", progressInfo.toString());
    }
}
