/*
 * Forwards toasts to library helpers: text through GsToastKt, string resource ids through GsToast.
 */
package com.gs.gscontroler.util;

import com.veldenia.commonutillib.util.GsToast;
import com.veldenia.commonutillib.util.GsToastKt;

public class ToastUtil {

    public static void showToast(String msg){
        GsToastKt.normalToast(msg);
    }

    public static void showToast(int msgId){
        GsToast.toast(msgId);
    }
}
