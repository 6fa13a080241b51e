/*
 * Holds one cleaning mode. Equality and hashing depend only on id, the settings list is created on
 * first read, and a non-empty mode overrides the name whenever the name is read.
 */
package com.gs.gscontroler.bean;

import android.text.TextUtils;

import com.veldenia.gsdatalib.util.StrReplaceUtilsKt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 普通清洁模式 bean
 */
public class CleanModel implements Serializable {
    public String id;
    private ArrayList<CleanModelItem> settings;
    private String mode;
    private String name;


    /**
     * Creates and stores an empty list on first call, so callers never get null and items they add
     * stay in this model.
     */
    public ArrayList<CleanModelItem> getSettings() {
        if (settings == null) return settings = new ArrayList<>();
        return settings;
    }

    /**
     * Copies a non-empty mode into name before returning, so mode wins over anything passed to
     * setName.
     */
    public String getName() {
        if (!TextUtils.isEmpty(mode)) {
            name = mode;
        }
        return name;
    }


    public String getShowName() {
        if (!TextUtils.isEmpty(mode)) {
            name = mode;
        }
        // An empty or null name after the mode copy yields "" without calling the formatter.
        if (TextUtils.isEmpty(name)) return "";
        return StrReplaceUtilsKt.getShowName(name, 1);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CleanModel)) {
            return false;
        }
        CleanModel cleanModel = (CleanModel) obj;

        // Returns true only when both ids are non-null and equal.
        if (cleanModel != null && cleanModel.id != null && id != null) {
            if (cleanModel.id.equals(id)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (id == null) {
            return super.hashCode();
        } else {
            return id.hashCode();
        }
    }

    /**
     * Non-static inner class, so each item needs an enclosing CleanModel instance, and serializing
     * an item also writes that instance.
     */
    public class CleanModelItem implements Serializable {
        public String key;
        public String type;
        public String value;

    }
}
