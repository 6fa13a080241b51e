/*
 * Unwraps common server responses. A successful response hands its data to onSuccess. A failed one
 * is passed with its message to the inherited onError and then to the onFailed hook, so the dialog
 * is closed and the error is shown before the hook runs.
 */
package com.gs.gscontroler.base;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.veldenia.commonutillib.http.RetrofitException;

public abstract class CommSubscriber<T> extends BaseSubscriber<CommonResponseBean<T>> {
    @Override
    public void onNext(CommonResponseBean<T> commonResponseBean) {
        if (commonResponseBean.isSuccessed()) {
            onSuccess(commonResponseBean.getData());
        } else {
            onError(RetrofitException.responseNotSuccessError(commonResponseBean.getMsg()));
            onFailed();
        }
    }

    /**
     * Empty by default; override to react after an unsuccessful response has been reported.
     */
    protected void onFailed() {

    }

    protected abstract void onSuccess(T data);

}
