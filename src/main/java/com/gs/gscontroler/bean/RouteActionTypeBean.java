/*
 * Models a route action as a name, an integer type and a tree of FieldsBean entries, each with a
 * name, type string, value string and child fields. The factories build one-field actions, and
 * recursionFields flattens the tree into FieldsChangeBean items, one per field whose type isn't
 * "object", with parent names joined by underscores. Both classes write themselves to an Android
 * Parcel and read back in the same fixed order.
 */
package com.gs.gscontroler.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RouteActionTypeBean implements Cloneable, Parcelable {
    /**
     * One node of an action's field tree; a type of "object" marks a node whose children are
     * flattened by recursionFields instead of the node itself.
     */
    public static class FieldsBean implements Cloneable, Parcelable {
        private String name;

        private String type;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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


        public List<FieldsBean> getFields() {
            return fields;
        }

        public void setFields(List<FieldsBean> fields) {
            this.fields = fields;
        }

        private List<FieldsBean> fields;

        /**
         * Field-by-field copy from Object.clone, so the copy holds the same child fields list
         * object as the original.
         */
        @Override
        protected FieldsBean clone() {
            FieldsBean t = null;
            try {
                t = (FieldsBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return t;
        }

        @Override
        public int describeContents() {
            return 0;
        }



        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeString(this.value);
            dest.writeList(this.fields);
        }

        public FieldsBean() {
        }

        /**
         * Reads in the order writeToParcel writes; readList fills an existing list, hence the
         * empty list created first.
         */
        protected FieldsBean(Parcel in) {
            this.name = in.readString();
            this.type = in.readString();
            this.value = in.readString();
            this.fields = new ArrayList<FieldsBean>();
            in.readList(this.fields, FieldsBean.class.getClassLoader());
        }

        public static final Creator<FieldsBean> CREATOR = new Creator<FieldsBean>() {
            @Override
            public FieldsBean createFromParcel(Parcel source) {
                return new FieldsBean(source);
            }

            @Override
            public FieldsBean[] newArray(int size) {
                return new FieldsBean[size];
            }
        };
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;


    public List<FieldsBean> getFields() {
        return fields;
    }

    public void setFields(List<FieldsBean> fields) {
        // Copies into a fresh ArrayList, so later changes to the caller's list don't reach this
        // bean; a null argument makes the ArrayList constructor throw NullPointerException.
        this.fields = new ArrayList<>(fields);
    }

    private ArrayList<FieldsBean> fields;

    /**
     * Starts at -1; neither this nor the two flags below is written to a Parcel, so a bean read
     * back has type -1 and both flags false.
     */
    private int type = -1;
    public boolean isChecked; // 是否选中
    public boolean isDevice; // 是否为设备

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RouteActionTypeBean() {
    }

    /**
     * 每个最底层字段都在一个新项中，不能合并。
     */
    public static List<FieldsChangeBean> changeVisibileList(RouteActionTypeBean cloneRouteActionTypeBean) {
        // An empty prefix lets top-level leaf fields keep their bare names; the fields list must
        // not be null here.
        return recursionFields(cloneRouteActionTypeBean.getFields(), "");
    }


    /**
     * Depth-first: for [a(object, children [b]), c] it returns items named "a_b" then "c", each
     * pointing at its original FieldsBean, and the "object" node a yields no item of its own.
     */
    public static List<FieldsChangeBean> recursionFields(List<FieldsBean> fields, String name) {
        List<FieldsChangeBean> tem = new ArrayList<>();
        for (FieldsBean item :
                fields) {
            FieldsChangeBean fieldsChangeBean = new FieldsChangeBean();
            if ("object".equals(item.type)) {
                if ("".equals(name)) {
                    tem.addAll(recursionFields(item.getFields(), item.getName()));
                } else
                    tem.addAll(recursionFields(item.getFields(), name + "_" + item.getName()));
            } else {
                if (!("".equals(name)))
                    fieldsChangeBean.setName(name + "_" + item.getName());
                else
                    fieldsChangeBean.setName(item.getName());
                fieldsChangeBean.setFieldsBean(item);
                tem.add(fieldsChangeBean);
            }

        }
        return tem;
    }

    /**
     * 生成只含一个字段的动作
     */
    public static RouteActionTypeBean createNormalTypeBean(String actionTypeName,
                                                           String key,
                                                           String value,
                                                           String afterChangedVisibility) {
        RouteActionTypeBean tem =new RouteActionTypeBean();
        tem.setName(actionTypeName);
        FieldsBean temFieldsBean =new FieldsBean();
        // The key argument becomes the field's name, value becomes its type and
        // afterChangedVisibility becomes its value.
        temFieldsBean.setName(key);
        temFieldsBean.setValue(afterChangedVisibility);
        temFieldsBean.setType(value);
        // An empty child list, so flattening or parceling this field never meets a null list.
        temFieldsBean.setFields(new ArrayList<FieldsBean>());

        ArrayList<FieldsBean> temArrayFieldsBean= new ArrayList<>();
        temArrayFieldsBean.add(temFieldsBean);
        tem.setFields(temArrayFieldsBean);
        return tem;
    }

    /**
     * 生成OperateDevice动作
     */
    public static RouteActionTypeBean createOperationTypeBean(String type, String operationDevice, String operationDeviceName) {
        RouteActionTypeBean tem =new RouteActionTypeBean();
        // Fixed action name; type goes to the field's name, operationDevice to its type and
        // operationDeviceName to its value.
        tem.setName("OperateDevice");
        FieldsBean temFieldsBean =new FieldsBean();
        temFieldsBean.setName(type);
        temFieldsBean.setType(operationDevice);
        temFieldsBean.setValue(operationDeviceName);
        temFieldsBean.setFields(new ArrayList<FieldsBean>());
        ArrayList<FieldsBean> temArrayFieldsBean= new ArrayList<>();
        temArrayFieldsBean.add(temFieldsBean);
        tem.setFields(temArrayFieldsBean);
        return tem;

    }

    /**
     * Name, type and both flags come from Object.clone; the field list is then replaced by a new
     * one holding a clone of each entry, and a null list becomes an empty one in the copy.
     */
    @Override
    public RouteActionTypeBean clone() {
        RouteActionTypeBean t = null;
        try {
            t = (RouteActionTypeBean) super.clone();
            if (this.fields != null) {
                t.fields = (ArrayList<RouteActionTypeBean.FieldsBean>) this.fields.clone();
            } else {
                t.fields = new ArrayList<>();
            }
            if (this.fields != null) {
                for (int i = 0; i < this.fields.size(); i++) {
                    t.fields.set(i, this.fields.get(i).clone());
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return t;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only name and fields are written; the Parcel constructor reads them in this same order.
        dest.writeString(this.name);
        dest.writeList(this.fields);
    }

    protected RouteActionTypeBean(Parcel in) {
        this.name = in.readString();
        this.fields = new ArrayList<FieldsBean>();
        in.readList(this.fields, FieldsBean.class.getClassLoader());
    }

    public static final Creator<RouteActionTypeBean> CREATOR = new Creator<RouteActionTypeBean>() {
        @Override
        public RouteActionTypeBean createFromParcel(Parcel source) {
            return new RouteActionTypeBean(source);
        }

        @Override
        public RouteActionTypeBean[] newArray(int size) {
            return new RouteActionTypeBean[size];
        }
    };
}
