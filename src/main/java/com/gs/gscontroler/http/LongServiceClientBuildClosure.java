/*
 * Around closure whose run GsAspectX's okHttpClientBuild advice can call to do the build() in
 * createLongService, unpacking state as helper, builder and join point for build_aroundBody0.
 */
package com.gs.gscontroler.http;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LongServiceClientBuildClosure extends AroundClosure {
    public LongServiceClientBuildClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return HttpHelper.build_aroundBody0((HttpHelper) closureState[0], (OkHttpClient.Builder) closureState[1],
                (JoinPoint) closureState[2]);
    }
}
