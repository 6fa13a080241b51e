/*
 * An Rx subscriber base that closes the view's loading dialog when a request ends and reports
 * failures. Subclasses supply onNext. A finished or failed request first dismisses the dialog, if
 * a view was given. Errors of the request kind are shown as toasts chosen by their kind, unless
 * error display is turned off. Every error is then written to the crash file.
 */
package com.gs.gscontroler.base;

import com.veldenia.commonutillib.util.CrashHandler;
import com.veldenia.commonutillib.util.GsToastKt;
import com.gs.gscontroler.R;
import com.veldenia.commonutillib.http.RetrofitException;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.ToastUtil;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    BaseView view;

    /**
     * Only the boolean constructor clears this; when it is false, errors are still logged and
     * saved but never toasted.
     */
    private boolean isShowError = true;

    public BaseSubscriber() {

    }

    public BaseSubscriber(BaseView view) {
        this.view = view;
    }

    public BaseSubscriber(boolean isShowError) {
        this.isShowError = isShowError;
    }

    @Override
    public void onCompleted() {
        disDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // Dismiss first, so the dialog is closed even if reporting below throws.
        disDialog();
        try {
            if (throwable instanceof RetrofitException) {
                Debug.d("BaseSubscriber", "error net");
                throwable.printStackTrace();
                RetrofitException error = (RetrofitException) throwable;
                // The tag is the last non-empty path segment of the URL, appended to messages. For
                // example, ".../api/ping" gives "ping". It stays empty when the URL is null.
                String url = error.getUrl();
                String tag = "";
                if (url != null) {
                    String[] urls = url.split("/");
                    tag = urls[urls.length - 1];
                }
                switch ((error).getKind()) {
                    case NETWORK: // 网络问题
                        // Connection failures for URLs whose tag contains laser_phit, ping or
                        // position get no toast.
                        if (isShowError && tag != null && !tag.contains("laser_phit") && !tag.contains("ping") && !tag.contains("position"))
                            GsToastKt.errorToast(MainApplication.getInstance().getString(R.string.network_is_not_connect) + " " + tag);
                        break;
                    case HTTP:
                        if (isShowError) {
                            GsToastKt.errorToast(error.getMessage() + " " + tag);
                        }
                        break;
                    case TOKEN_ERROR:
                    case SUCCESS_ERROR:
                        if (isShowError) {
                            ToastUtil.showToast(error.getMessage());
                        }
                        break;
                    case UNEXPECTED:
                        if (isShowError)
                            GsToastKt.errorToast(MainApplication.getInstance().getString(R.string.server_is_down) + " " + tag);
                        break;
                }
            } else {
                throwable.printStackTrace();
            }
            // Runs for request and non-request errors alike, after any toast.
            CrashHandler.getInstance().asyncSaveCrashInfo2File(throwable);
        } catch (Exception e) {
            ToastUtil.showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shared by onCompleted and onError. A failing dismiss is toasted, not rethrown.
     */
    private void disDialog() {
        if (this.view != null) {
            try {
                this.view.dismissDialog();
            } catch (Exception e) {
                ToastUtil.showToast(e.getMessage());
            }
        }
    }
}
