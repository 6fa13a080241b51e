/*
 * Retrofit call adapter factory that puts a RetrofitException mapping on top of the RxJava 1
 * adapter: it builds the plain adapter first, then adds an error step to every Observable it
 * returns.
 */
package com.gs.gscontroler.http;

import com.veldenia.commonutillib.http.RetrofitException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

/**
 * Makes the services' RxJava 1 observables and turns their failures into RetrofitExceptions:
 * NETWORK when the robot can't be reached, HTTP for an error status, UNEXPECTED otherwise.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    public static RxErrorHandlingCallAdapterFactory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @SuppressWarnings("unchecked")
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The RxJava factory does the real adapting; the unchecked cast lets adapt take and return
        // the call untyped.
        CallAdapter<Object, Object> wrapped = (CallAdapter<Object, Object>) original.get(returnType, annotations, retrofit);
        // Null tells Retrofit this return type is not an RxJava type, so it tries the next call
        // adapter factory.
        if (wrapped == null) return null;
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return wrapped.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = wrapped.adapt(call);
                // Anything other than an Observable, such as a Single or Completable in RxJava 1,
                // is returned without error mapping.
                if (!(adapted instanceof Observable)) return adapted;
                // The url is read once, when the call is adapted, so each error names the request
                // that failed.
                String url = call.request().url().toString();
                // onErrorResumeNext swaps the failure for a new error, so subscribers only see
                // RetrofitException, and normal items pass through untouched.
                return ((Observable<Object>) adapted).onErrorResumeNext(throwable -> Observable.error(asRetrofitException(throwable, url)));
            }
        };
    }

    private static RetrofitException asRetrofitException(Throwable throwable, String url) {
        // An error that is already a RetrofitException is returned as it is, so it is not wrapped
        // twice.
        if (throwable instanceof RetrofitException) return (RetrofitException) throwable;
        // HttpException is what the RxJava adapter raises for a non-2xx response.
        if (throwable instanceof HttpException) {
            return new RetrofitException(throwable.getMessage(), url, RetrofitException.Kind.HTTP);
        }
        // Failures to connect or read, such as an unreachable host or a timeout, arrive as
        // IOException.
        if (throwable instanceof IOException) {
            return new RetrofitException(throwable.getMessage(), url, RetrofitException.Kind.NETWORK);
        }
        // Anything else, such as a body conversion error, ends up here.
        return new RetrofitException(throwable.getMessage(), url, RetrofitException.Kind.UNEXPECTED);
    }
}
