/*
 * Pairs a name with a RouteActionTypeBean.FieldsBean through plain getters and setters; both start
 * null and are stored as given.
 */
package com.gs.gscontroler.bean;

public class FieldsChangeBean {
    private String name;
    private RouteActionTypeBean.FieldsBean fieldsBean;

    public RouteActionTypeBean.FieldsBean getFieldsBean() {
        return fieldsBean;
    }

    public void setFieldsBean(RouteActionTypeBean.FieldsBean fieldsBean) {
        this.fieldsBean = fieldsBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
