package com.gs.gscontroler.http;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for the build() call in downloadFileProgress. The state layout matches
 * LongServiceClientBuildClosure.
 */
public class DownloadClientBuildClosure extends AroundClosure {
    public DownloadClientBuildClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return HttpHelper.build_aroundBody2((HttpHelper) closureState[0], (OkHttpClient.Builder) closureState[1],
                (JoinPoint) closureState[2]);
    }
}
