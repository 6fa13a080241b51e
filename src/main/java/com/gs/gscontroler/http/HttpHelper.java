/*
 * Holds one lazily created HttpHelper whose OkHttpClient.Builder is set up once with header,
 * cache, error-log, stream and log interceptors, a connection pool, a host-keyed cookie jar and
 * the base-URL replacer, then reused by createService and createRobotService to build Retrofit
 * services with timeouts. createLongService and downloadFileProgress instead build their own
 * smaller builders and hand build() to GsAspectX's okHttpClientBuild advice through an around
 * closure, which calls back into build_aroundBody0 or build_aroundBody2. The static helpers stream
 * a ResponseBody to a file, optionally emitting percent progress, and move Rx work to io with
 * results on the Android main thread.
 */
package com.gs.gscontroler.http;

import android.text.TextUtils;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor;
import com.veldenia.commonutillib.http.HttpLogInterceptor;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.rxlifecycle.LifecycleManager;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.FileUtil;
import com.gs.gscontroler.util.StringUtil;
import com.gs.gscontroler.util.ThreadScheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络访问控制类
 */
public class HttpHelper {

    /**
     * Seconds, used as both connect and read timeout by createRobotService and the two-argument
     * createService.
     */
    private static final int DEFAULT_TIMEOUT = 130;
    /*AspectJ织入的OkHttpClient.Builder.build()调用点*/
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Join point static part for the build() call in downloadFileProgress; ajc$tjp_0 serves
     * createLongService.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    /**
     * Shared by every createService and createRobotService call, so each call's timeouts stay on
     * it until the next call sets its own.
     */
    private OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    /**
     * Overwritten by createService, createLongService and downloadFileProgress, so it holds
     * whichever Retrofit was built last; createRobotService with a LifecycleManager keeps its own
     * local instance.
     */
    private Retrofit retrofit;
    /**
     * Both interceptors are assigned by initInterceptor, and headInterceptor is also added to the
     * long-service and download clients.
     */
    private Interceptor headInterceptor;
    private Interceptor cahceInterceptor;
    /**
     * Subfolder of the app cache dir, used both as the OkHttp Cache location and as the folder
     * clearDiskDataCache empties.
     */
    public static final String DATA_CACHE_DIR = "datacache";

    static {
        // Fills the join point static parts before any instance method can pass them to
        // Factory.makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HttpHelper.java", HttpHelper.class);
        // Both static parts describe a method call to the public no-argument
        // OkHttpClient.Builder.build() returning OkHttpClient.
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"),
                183);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"),
                212);
    }

    /**
     * 清除数据缓存
     */
    public static void clearDiskDataCache() {
        // Clearing runs off the caller's thread, so the method returns before the folder is
        // emptied.
        ThreadScheduler.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(MainApplication.getInstance().getCacheDir(), DATA_CACHE_DIR);
                // Creating the folder first means clearFolder is always given a path that exists.
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileUtil.clearFolder(file.getAbsolutePath());
            }
        });

    }

    /**
     * Private so the only instance is the one SingleHolder creates.
     */
    private HttpHelper() {
        // Must run first: the builder chain below reads headInterceptor and cahceInterceptor,
        // which would still be null otherwise.
        initInterceptor();
        // Network interceptors run in the order added: headers, cache policy, error log, then
        // stream fix; the cache is capped at 1024 * 1024 * 10 = 10,485,760 bytes, and the pool
        // keeps at most 4 idle connections for 5 seconds each.
        httpClientBuilder
                .addNetworkInterceptor(headInterceptor) /*添加请求头内容的拦截器*/
                .cache(new Cache(new File(MainApplication.getInstance().getCacheDir(), DATA_CACHE_DIR), 1024 * 1024 * 10)) /*磁盘缓存的目录及大小*/
                .addNetworkInterceptor(cahceInterceptor)  /*控制磁盘缓存的策略*/
                .addNetworkInterceptor(new NetWorkErrorLogInterceptor()) /*错误返回时，保存错误日志到磁盘的拦截器*/
                .addNetworkInterceptor(new FixStreamInterceptor())
                .addInterceptor(HttpLogInterceptor.get())  /*日志显示拦截器*/
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(4, 5, TimeUnit.SECONDS))  /*连接池管理*/
                .cookieJar(new CookieJar() {
                    // Cookies are keyed by host only. A later response replaces that host's whole
                    // list. Entries are kept for the life of the process.
                    private Map<String, List<Cookie>> cookieMap = new HashMap<>();
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieMap.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookie = cookieMap.get(url.host());
                        // Never returns null; a host with no saved cookies gets an empty list.
                        return cookie == null ? new ArrayList<>() : cookie;
                    }
                });

        /*加入动态替换baseUrl的拦截器，避免重复添加*/
        if (!httpClientBuilder.interceptors().contains(BaseUrlReplaceInterceptor.INSTANCE)) {
            // BaseUrlReplaceInterceptor is appended after HttpLogInterceptor, so it is the last
            // application interceptor in this builder.
            httpClientBuilder.addInterceptor(BaseUrlReplaceInterceptor.INSTANCE);
        }
    }
    /**
     * 添加header的拦截器和cache的拦截器
     */
    private void initInterceptor() {
        /*为请求添加一个头*/
        headInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // addHeader appends rather than replaces, so a request that already carries one of
                // these names will send it twice.
                builder.addHeader("Gs-Client-Access-Key", "123456");

                builder.addHeader("Gs-Client-Type", "MOBILE_APP");

                builder.addHeader("Gs-Language-Type", "EN");

                Request r = builder.build();
                return chain.proceed(r);
            }
        };
        /*缓存的拦截器*/
        cahceInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String reqCacheControl = request.header("Cache-Control");
                if (!TextUtils.isEmpty(reqCacheControl)) {
                    request = request.newBuilder()
                            .removeHeader("Cache-Control")
                            .build();

                    Response response = chain.proceed(request);
                    /*用请求指定的缓存策略覆盖响应的缓存头*/
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", reqCacheControl)
                            .build();
                } else {
                    // Requests without Cache-Control pass through with the server's cache headers
                    // untouched.
                    return chain.proceed(request);
                }
            }
        };
    }

    public <T> T createRobotService(Class<T> clazz) {
        // Uses the robot base URL and DEFAULT_TIMEOUT.
        return createService(clazz, GsUrl.ROBOT_HTTP_URL);
    }

    public <T> T createService(Class<T> clazz, String baseUrl) {
        return createService(clazz, baseUrl, DEFAULT_TIMEOUT);
    }

    /**
     * 创建服务
     *
     * @param clazz 创建经过RxJava处理后返回observable的接口类
     * @return 创建出来的服务
     */
    public <T> T createService(Class<T> clazz, String baseUrl, int time) {
        // Changes the shared builder, so the timeout also applies to clients built from it later
        // until another call resets it.
        httpClientBuilder
                .connectTimeout(time, TimeUnit.SECONDS)
                .readTimeout(time, TimeUnit.SECONDS);

        // ProgressManager turns the shared builder into the client; Retrofit tries converter
        // factories in the order added, so CommonResponseConverterFactory gets the first chance at
        // each type.
        retrofit = new Retrofit.Builder()
                .client(ProgressManager.getInstance().build(httpClientBuilder))/*创建httpClient*/
                .addConverterFactory(CommonResponseConverterFactory.INSTANCE)
                .addConverterFactory(GsonAndStringConverterFactory.create()) /*创建Json结果的解析*/
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Same setup as createRobotService(Class) except the Retrofit is kept local instead of
     * replacing the retrofit field.
     */
    public <T> T createRobotService(Class<T> clazz, LifecycleManager lifecycleManager) {
        httpClientBuilder
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        Retrofit robotRetrofit = new Retrofit.Builder()
                .client(ProgressManager.getInstance().build(httpClientBuilder))/*创建httpClient*/
                .addConverterFactory(CommonResponseConverterFactory.INSTANCE)
                .addConverterFactory(GsonAndStringConverterFactory.create()) /*创建Json结果的解析*/
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .baseUrl(GsUrl.ROBOT_HTTP_URL)
                .build();

        return robotRetrofit.create(clazz);
    }

    /**
     * 创建服务
     * @param clazz 创建经过RxJava处理后返回observable的接口类
     * @return 创建出来的服务
     */
    public <T> T createLongService(Class<T> clazz, String url, int time) {
        // A fresh builder, so these clients get no cache, cookie jar, error log or
        // HttpLogInterceptor; only headers, stream fix and base-URL replacement, with the caller's
        // timeout in seconds.
        OkHttpClient.Builder builder =new OkHttpClient
                .Builder()
                .connectTimeout(time, TimeUnit.SECONDS)
                .addNetworkInterceptor(headInterceptor)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(new FixStreamInterceptor())
                .readTimeout(time, TimeUnit.SECONDS);
        builder.addInterceptor(BaseUrlReplaceInterceptor.INSTANCE);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        /*通过AspectJ切面构建OkHttpClient*/
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, builder);
        GsAspectX aspect = GsAspectX.aspectOf();
        // The order helper, builder, join point must match the casts in
        // LongServiceClientBuildClosure.run.
        Object[] closureState = {this, builder, joinPoint};
        retrofit = retrofitBuilder
                .client(aspect.okHttpClientBuild(new LongServiceClientBuildClosure(closureState).linkClosureAndJoinPoint(4112)))
                .addConverterFactory(CommonResponseConverterFactory.INSTANCE)
                .addConverterFactory(GsonAndStringConverterFactory.create()) /*创建Json结果的解析*/
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .baseUrl(url)
                .build();

        return retrofit.create(clazz);
    }

    /**
     * The advised build() body; GsAspectX reaches it only through LongServiceClientBuildClosure.
     */
    static final OkHttpClient build_aroundBody0(HttpHelper helper, OkHttpClient.Builder builder, JoinPoint joinPoint) {
        // The plain build() that the advice wraps.
        return builder.build();
    }

    public static HttpHelper getInstance() {
        // The holder class is initialised on first access, so the constructor runs once, on the
        // first getInstance call, under the JVM's class-initialisation lock.
        return SingleHolder.INSTANCE;
    }
    private static class SingleHolder{
        private static final HttpHelper INSTANCE = new HttpHelper();
    }
    public <T> T downloadFileProgress(String url, Class<T> clazz, DownloadProgressListener listener) {
        // The progress interceptor is an application interceptor, and both timeouts are 30
        // minutes, allowing long downloads.
        DownloadProgressInterceptor interceptor = new DownloadProgressInterceptor(listener);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(headInterceptor)
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .readTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES);
        builder.addInterceptor(BaseUrlReplaceInterceptor.INSTANCE);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        /*通过AspectJ切面构建OkHttpClient*/
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, builder);
        GsAspectX aspect = GsAspectX.aspectOf();
        // State order must match the casts in DownloadClientBuildClosure.run.
        Object[] closureState = {this, builder, joinPoint};
        retrofit = retrofitBuilder
                .client(aspect.okHttpClientBuild(new DownloadClientBuildClosure(closureState).linkClosureAndJoinPoint(4112)))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .baseUrl(url)
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Reached only through DownloadClientBuildClosure.
     */
    static final OkHttpClient build_aroundBody2(HttpHelper helper, OkHttpClient.Builder builder, JoinPoint joinPoint) {
        return builder.build();
    }

    /**
     * The write happens inside flatMap on the io scheduler, and the Boolean result is delivered on
     * the main thread; destFileDir is opened as the output file itself, so it must name a file.
     */
    public static Observable<Boolean> downFile(Observable<ResponseBody> observable, final String destFileDir) {
        return observable.subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBody, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseBody responseBody) {
                        Debug.d("ZYXHelper", "responseBody.contentLength():" + responseBody.contentLength());
                        boolean success = writeResponseToDisk(responseBody, destFileDir);
                        return Observable.just(success);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Float> downLoadFileProgress(Observable<ResponseBody> observable, final String destFileDir) {

        return observable
                .flatMap(new Func1<ResponseBody, Observable<Float>>() {
                    @Override
                    public Observable<Float> call(final ResponseBody responseBody) {
                        // Each body becomes its own Observable that writes the file and emits
                        // percent values while doing it; onBackpressureBuffer holds values the
                        // main thread has not yet consumed.
                        return Observable
                                .create(new Observable.OnSubscribe<Float>() {
                                    @Override
                                    public void call(Subscriber<? super Float> subscriber) {
                                        HttpHelper.writeResponseToDisk(responseBody, destFileDir, subscriber);
                                        subscriber.onCompleted();
                                    }

                                })
                                .onBackpressureBuffer();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 下载文件到本地
     */
    public static boolean writeResponseToDisk(ResponseBody body, String destFileDir) {
        // Same write with no progress reporting.
        return writeResponseToDisk(body, destFileDir, null);
    }

    /**
     * 下载文件到本地，可回调进度。
     */
    public static boolean writeResponseToDisk(ResponseBody body, String destFileDir, Subscriber<? super Float> subscriber) {
        // Bytes written so far; also logged on every exit path.
        int total = 0;
        try {

            File moviePath2 = new File(destFileDir);
            byte[] buf = new byte[2048];
            InputStream is = body.byteStream();
            long totalSize = body.contentLength();
            // Opens destFileDir directly as the target file, creating or truncating it.
            OutputStream fos = new FileOutputStream(moviePath2);
            int len;
            while ((len = is.read(buf)) != -1) {
                total += len;
                if (subscriber != null) {
                    // Percent of the declared content length after each chunk of up to 2048 bytes,
                    // for example 1024 of 4096 bytes gives 25, passed through
                    // StringUtil.get0_2Double and parsed back to a Float.
                    subscriber.onNext(Float.parseFloat(StringUtil.get0_2Double((float) total / totalSize * 100)));
                }
                fos.write(buf, 0, len);
            }
            // Flushes, then closes the input, the file and the body, in that order, only after the
            // loop reads end of stream.
            fos.flush();
            is.close();
            fos.close();
            body.close();
            // 下载完成
        } catch (FileNotFoundException e) {
            // Raised when the target file cannot be opened; the subscriber, if any, gets onError
            // and the method returns false.
            e.printStackTrace();
            if (subscriber != null) {
                subscriber.onError(e);
            }
            Debug.d("ZYXHelper", "total:" + total);
            return false;
        } catch (IOException e) {
            // Any read or write failure mid-stream takes the same path: onError if a subscriber
            // exists, then false.
            e.printStackTrace();
            if (subscriber != null) {
                subscriber.onError(e);
            }
            Debug.d("ZYXHelper", "total:" + total);
            return false;
        }
        Debug.d("ZYXHelper", "total:" + total);
        return true;
    }

    /**
     * 初始化线程：链接切换到io线程，回调切换到主线程
     */
    public static <T> Observable<T> initThread(Observable<T> observable) {
        // Subscription work runs on io and emissions are observed on the Android main thread.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
