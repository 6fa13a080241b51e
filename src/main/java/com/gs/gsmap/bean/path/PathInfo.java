/*
 * Named path giving an Android Path directly or as an Observable, plus a point count.
 */
package com.gs.gsmap.bean.path;

import android.graphics.Path;

import rx.Observable;

public interface PathInfo {
    String getPathName();
    Path getPath();
    Observable<Path> getPathObservable();
    boolean isGraphPath();
    int getPointCount();
}
