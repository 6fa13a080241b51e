package com.gs.gscontroler.bean;

/**
 * The robot's current work, from /gs-robot/real_time_data/work_status.
 */
public class CurrentWorkStatusBean {
}
