package com.gs.gscontroler.bean;

/**
 * The laser (or camera) hits the robot sees, from /gs-robot/real_time_data/laser_phit.
 */
public class LaserPointBean {
}
