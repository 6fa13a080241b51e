/*
 * A pair of name and value strings that can be sent through an Android Parcel. writeToParcel and
 * the Parcel constructor must keep the same order, name first and then value, because a Parcel is
 * read by position.
 */
package com.gs.gscontroler.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StrStrBean implements Parcelable {

    private String dataName;
    private String dataValue;

    public StrStrBean(String dataName, String dataValue) {
        this.dataName = dataName;
        this.dataValue = dataValue;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataName);
        dest.writeString(this.dataValue);
    }

    /**
     * Leaves both fields null; they are then parceled as null strings and read back as null.
     */
    public StrStrBean() {}

    protected StrStrBean(Parcel in) {
        this.dataName = in.readString();
        this.dataValue = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<StrStrBean> CREATOR = new Parcelable.Creator<StrStrBean>() {
        @Override
        public StrStrBean createFromParcel(Parcel source) {return new StrStrBean(source);}

        @Override
        public StrStrBean[] newArray(int size) {return new StrStrBean[size];}
    };
}
