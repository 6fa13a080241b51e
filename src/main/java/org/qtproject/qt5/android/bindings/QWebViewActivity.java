package org.qtproject.qt5.android.bindings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldenia.commonutillib.util.AppLog;
import com.veldenia.gmind.R;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class QWebViewActivity extends Activity {
    private static String AUTH_URL = "http://captive.apple.com/hotspot-detect.html";
    private static final String TAG = "QWebViewActivity";
    private int RETRY_TIMES = 0;
    private WebView webView;
    private TextView titleText;
    private TextView refreshText;
    private ProgressBar progressBar;
    private Handler countdownHandler;
    private Runnable countdownRunnable;
    private static final long COUNTDOWN_DURATION = 5 * 60 * 1000; // 5 minutes

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_web_view_activity);

        // Configure SSL with the platform certificate checks
        configureSSL();

        webView = findViewById(R.id.web_view);
        titleText = findViewById(R.id.q_title);
        refreshText = findViewById(R.id.refresh);
        progressBar = findViewById(R.id.progress_bar);

        String title = getIntent().getStringExtra("title");
        String btnText = getIntent().getStringExtra("btnText");
        String url = getIntent().getStringExtra("url");
        titleText.setText(title);
        refreshText.setText(btnText);
        if (url != null && !url.isEmpty()) {
            AUTH_URL = url;
        }

        // Initialize countdown timer
        initCountdown();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setNetworkAvailable(true);

        findViewById(R.id.q_back).setOnClickListener(v -> {
            GmindUtils.closeProxy(null);
            finish();
        });

        refreshText.setOnClickListener(v -> {
            webView.loadUrl(AUTH_URL);
            RETRY_TIMES = 0;
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                AppLog.collect("[gmind] onReceivedError : HTTP Error: " + error.getDescription() + " URL: " + request.getUrl());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                AppLog.collect("[gmind] onReceivedHttpError : HTTP Error: " + errorResponse.getStatusCode() + " URL: " + request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                AppLog.collect("[gmind] shouldOverrideUrlLoading : " + url);
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                                  String host, String realm) {
                AppLog.collect("[gmind] onReceivedHttpAuthRequest");
                handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLog.collect("[gmind] onPageFinished : " + url);
                if ("about:blank".equals(url)) {
                    if (RETRY_TIMES >= 10) return;
                    RETRY_TIMES++;
                    webView.loadUrl(AUTH_URL);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AppLog.collect("[gmind] SSL Error: " + error.toString());
                handler.proceed(); // Proceed despite SSL errors
            }
        });
        GmindUtils.openProxy(new GmindUtils.ProxyListener(){
            @Override
            public void proxyStatus(boolean isSuccess) {
                AppLog.collect("[gmind] openProxy ");
                webView.loadUrl(AUTH_URL);
            }
        });
    }

    private void initCountdown() {
        countdownHandler = new Handler(Looper.getMainLooper());
        countdownRunnable = () -> {
            AppLog.collect("[gmind] Auto close due to inactivity");
            GmindUtils.closeProxy(new GmindUtils.ProxyListener() {
                @Override
                public void proxyStatus(boolean isSuccess) {
                    AppLog.collect("[gmind] closeProxy status: " + isSuccess);
                    finish();
                }
            });
        };
        startCountdown();
    }

    private void startCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_DURATION);
        AppLog.collect("[gmind] Countdown started, will auto close in 5 minutes");
    }

    private void resetCountdown() {
        startCountdown();
        AppLog.collect("[gmind] Countdown reset due to touch");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            resetCountdown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
        GmindUtils.closeProxy(null);
    }

    private void configureSSL() {
        try {
            // Create a trust manager that uses the platform certificate checks
            final X509TrustManager defaultTrustManager = getDefaultTrustManager();
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            final TrustManager[] trustManagers = new TrustManager[]{
                new X509TrustManager() {
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return defaultTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        defaultTrustManager.checkClientTrusted(chain, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        defaultTrustManager.checkServerTrusted(chain, authType);
                    }
                }
            };

            // Install the trust manager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

            // Create host name verifier using the platform checks
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            });

            Log.d(TAG, "SSL certificate validation has been able");
        } catch (Exception e) {
            Log.e(TAG, "Error configuring SSL: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private X509TrustManager getDefaultTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
