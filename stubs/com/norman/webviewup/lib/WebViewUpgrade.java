// Stand-in for WebViewUpgrade (com.norman.webviewup), which no registry here serves. The library
// swaps in a newer WebView package; here no other package is at hand, so the system WebView stays:
// upgrade() emits the package name of the WebView in use ("" when unknown) and completes.
package com.norman.webviewup.lib;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import io.reactivex.Observable;

public class WebViewUpgrade {
    public static Observable<String> upgrade() {
        return Observable.fromCallable(() -> {
            PackageInfo webView = WebView.getCurrentWebViewPackage();
            return webView == null ? "" : webView.packageName;
        });
    }
}
