/*
 * Wraps an OkHttp response body so that reading it reports download progress. Its source is
 * decorated to count bytes on every read and then either call a DownloadProgressListener or, when
 * built with a URL, update a ProgressInfo shared per URL and post it to ProgressManager. Content
 * type and length delegate to the wrapped body.
 */
package com.gs.gscontroler.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private DownloadProgressListener downloadProgressListener;
    private BufferedSource bufferedSource;
    private ProgressInfo progressInfo;
    private String url;
    /**
     * Shared across instances by URL; as a WeakHashMap, an entry can be dropped once its key
     * string is no longer strongly reachable.
     */
    public static final Map<String, ProgressInfo> PROGRESS_INFO_MAP = new WeakHashMap<>();

    public DownloadProgressResponseBody(String url, ResponseBody responseBody) {
        this.url = url;
        this.responseBody = responseBody;
        // A repeated URL reuses its ProgressInfo and resets it, so a new download of that URL
        // restarts from zero in the same object.
        progressInfo = PROGRESS_INFO_MAP.get(url);
        if (progressInfo == null) {
            progressInfo = new ProgressInfo(url);
            PROGRESS_INFO_MAP.put(url, progressInfo);
        } else {
            progressInfo.reset();
        }
    }

    /**
     * Leaves url null, so read() only notifies the listener and never touches progressInfo.
     */
    public DownloadProgressResponseBody(ResponseBody responseBody,
                                        DownloadProgressListener downloadProgressListener) {
        this.responseBody = responseBody;
        this.downloadProgressListener = downloadProgressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached so every caller shares one counting source; wrapping again would
        // restart the byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (downloadProgressListener != null) {
                    downloadProgressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                if (!TextUtils.isEmpty(url)) {
                    progressInfo.setUrl(url)
                            .setBytesRead(totalBytesRead)
                            .setContentLength(responseBody.contentLength())
                            .setDone(bytesRead == -1);

                    ProgressManager.getInstance().postProgressInfo(progressInfo);
                }
                return bytesRead;
            }
        };
    }
}
