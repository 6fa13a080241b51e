/*
 * Holds an x/y float pair that can be passed in a Parcel, copied with clone and compared by value.
 * The parcel stores x and then y, and the Parcel constructor reads them back in that same order.
 */
package com.gs.gscontroler.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the map grid, in grid cells.
 */
public class GridPositionBean implements Parcelable, Cloneable {
    private float x;
    private float y;

    public GridPositionBean() {
    }

    public GridPositionBean(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The reads must mirror the order in writeToParcel; swapping them would swap x and y on the
     * receiving side.
     */
    protected GridPositionBean(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /** Equal when on the same cell: the map editor drops a point that repeats the one before. */
    @Override
    public boolean equals(Object o) {
        // Compares both coordinates with float ==, so (2.0, 3.0) equals another (2.0, 3.0) but not
        // (3.0, 2.0).
        return o instanceof GridPositionBean && ((GridPositionBean) o).x == x && ((GridPositionBean) o).y == y;
    }

    @Override
    public int hashCode() {
        // Multiplying x's hash by 31 makes swapped points such as (2, 3) and (3, 2) usually hash
        // differently.
        return 31 * Float.hashCode(x) + Float.hashCode(y);
    }

    @Override
    public GridPositionBean clone() {
        try {
            // Object.clone copies the fields, which is a full copy here because both are
            // primitives. Since the class implements Cloneable, the catch below cannot be reached.
            return (GridPositionBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GridPositionBean> CREATOR = new Creator<GridPositionBean>() {
        @Override
        public GridPositionBean createFromParcel(Parcel in) {
            return new GridPositionBean(in);
        }

        @Override
        public GridPositionBean[] newArray(int size) {
            return new GridPositionBean[size];
        }
    };
}
