/*
 * Serializable task entry whose display name comes from name and type through a shared helper.
 */
package com.gs.gscontroler.bean;

import android.text.TextUtils;

import com.veldenia.gsdatalib.util.StrReplaceUtilsKt;

import java.io.Serializable;

public class TaskCleanModelBean implements Serializable {
    public String id;
    public int type;
    public String name;

    public String getShowName(){
        // A null or empty name returns "" without calling the helper.
        if(TextUtils.isEmpty(name)){
            return "";
        }
        return StrReplaceUtilsKt.getShowName(name, type);
    }
}
