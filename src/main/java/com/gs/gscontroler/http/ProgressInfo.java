package com.gs.gscontroler.http;

/**
 * How far the download of one url has got.
 */
public class ProgressInfo {
    private String url;
    private long bytesRead;
    private long contentLength;
    private boolean done;

    public ProgressInfo(String url) {
        this.url = url;
    }

    public ProgressInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public ProgressInfo setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
        return this;
    }

    public ProgressInfo setContentLength(long contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    public ProgressInfo setDone(boolean done) {
        this.done = done;
        return this;
    }

    /** Starts the count again for a new download of the same url. */
    public void reset() {
        bytesRead = 0;
        contentLength = 0;
        done = false;
    }

    @Override
    public String toString() {
        return url + " " + bytesRead + "/" + contentLength + (done ? " done" : "");
    }
}
