package com.gs.gscontroler.bean;

/**
 * The robot's position, from /gs-robot/real_time_data/position.
 */
public class RealPositionBean {
}
