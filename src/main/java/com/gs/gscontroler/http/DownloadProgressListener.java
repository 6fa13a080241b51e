/*
 * Callback receiving cumulative bytes read, total length and a completion flag.
 */
package com.gs.gscontroler.http;

public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
