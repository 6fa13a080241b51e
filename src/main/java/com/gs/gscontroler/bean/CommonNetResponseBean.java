package com.gs.gscontroler.bean;

/** The cloud server's answer wrapper, named only by SettingService calls nothing makes; it has no members. */
public class CommonNetResponseBean<T> {
}
