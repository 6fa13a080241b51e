/*
 * Describes one configuration entry, with a namespace, type and value plus an optional unit, level
 * count and numeric limits. Gson maps it to JSON, and it is passed between Android components as a
 * Parcelable. Numbers are kept as raw strings and parsed only in getters, so a malformed value
 * shows up when it is read: getLevel_count falls back to -1, while the LimitBean getters throw.
 * The write order in writeToParcel must match the read order in the Parcel constructor, because a
 * Parcel is read by position.
 */
package com.gs.gscontroler.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改配置属性实体类
 */
public class SetConfigBean implements Parcelable {
    /**
     * When reading JSON, Gson accepts either "namespace" or "name" as the key; when writing, it
     * always uses "namespace".
     */
    @SerializedName(value = "namespace", alternate = { "name" })
    private String namespace;
    private String type;
    private String value;
    private String unit;
    private String level_count;
    public LimitBean limit;

    public SetConfigBean(String namespace, String type, String value) {
        this.namespace = namespace;
        this.type = type;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        // A missing unit comes back as "" instead of null, so the result can go straight into
        // display text.
        return unit == null ? "" : unit;
    }

    public int getLevel_count() {
        try {
            // Integer.valueOf(null) also throws NumberFormatException, so a missing or non-numeric
            // count such as "3a" yields -1, while "5" yields 5.
            return Integer.valueOf(level_count);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 将bean转list
     */
    public static List<SetConfigBean> bean2List(String namespace, String type, String value) {
        // Returns a mutable ArrayList of size one, so callers can add further entries to it.
        List<SetConfigBean> list = new ArrayList<>();
        list.add(new SetConfigBean(namespace, type, value));
        return list;
    }

    /**
     * The bounds are kept as strings. Unlike getLevel_count, these getters catch nothing, so a
     * null or non-numeric bound throws NumberFormatException.
     */
    public static class LimitBean implements Parcelable {
        public String lower_bound;
        public String upper_bound;

        public int getLower_bound() {
            return Integer.valueOf(lower_bound);
        }

        public int getUpper_bound() {
            return Integer.valueOf(upper_bound);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lower_bound);
            dest.writeString(this.upper_bound);
        }

        public LimitBean() {
        }

        protected LimitBean(Parcel in) {
            this.lower_bound = in.readString();
            this.upper_bound = in.readString();
        }

        public static final Parcelable.Creator<LimitBean> CREATOR = new Parcelable.Creator<LimitBean>() {
            @Override
            public LimitBean createFromParcel(Parcel source) {return new LimitBean(source);}

            @Override
            public LimitBean[] newArray(int size) {return new LimitBean[size];}
        };
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the order read in the Parcel constructor below; reordering either
        // side shifts every later field.
        dest.writeString(this.namespace);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.unit);
        dest.writeString(this.level_count);
        // The limit may be null; writeParcelable records a null marker and readParcelable then
        // returns null.
        dest.writeParcelable(this.limit, flags);
    }

    public SetConfigBean() {
    }

    protected SetConfigBean(Parcel in) {
        this.namespace = in.readString();
        this.type = in.readString();
        this.value = in.readString();
        this.unit = in.readString();
        this.level_count = in.readString();
        // LimitBean's class loader is passed so that its CREATOR can be found when the nested
        // object is rebuilt.
        this.limit = in.readParcelable(LimitBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SetConfigBean> CREATOR = new Parcelable.Creator<SetConfigBean>() {
        @Override
        public SetConfigBean createFromParcel(Parcel source) {return new SetConfigBean(source);}

        @Override
        public SetConfigBean[] newArray(int size) {return new SetConfigBean[size];}
    };
}
