package com.gs.gscontroler.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One device setting sent with /gs-robot/cmd/operate_device: its name, its value type ("bool",
 * "int", ...) and the value as text.
 */
public class OperateDeviceBean {
    private String name;
    private String type;
    private String value;

    public OperateDeviceBean(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    /** The one setting as the list operate_device takes. */
    public static List<OperateDeviceBean> bean2List(String name, String type, String value) {
        List<OperateDeviceBean> list = new ArrayList<>();
        list.add(new OperateDeviceBean(name, type, value));
        return list;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
