package com.gs.gscontroler.bean;

/** Named only by SettingService calls nothing makes; it has no members. */
public class OperationLogQueryBean {
}
