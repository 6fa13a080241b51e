/*
 * Holds an app name and an app path as two public strings.
 */
package com.gs.gscontroler.bean;

public class LocalDownLoadBean {

    public String appName;
    public String appPath;
}
