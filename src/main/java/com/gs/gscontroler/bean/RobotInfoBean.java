package com.gs.gscontroler.bean;

/**
 * The answer of /gs-robot/info (HomeService.getRobotInfo); no screen reads its fields.
 */
public class RobotInfoBean {
}
