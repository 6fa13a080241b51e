package com.gs.gscontroler.bean;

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
