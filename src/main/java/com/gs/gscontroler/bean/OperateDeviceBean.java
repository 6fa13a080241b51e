package com.gs.gscontroler.bean;

/**
 * One device setting sent with /gs-robot/cmd/operate_device.
 */
public class OperateDeviceBean {
}
