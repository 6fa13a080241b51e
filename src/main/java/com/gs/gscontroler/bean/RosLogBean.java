package com.gs.gscontroler.bean;

/**
 * Name and file path of one log file.
 */
public class RosLogBean {
    //日志创建时间
    public String logName;
    //日志路径
    public String logPath;
}
