package com.gs.gscontroler.bean;

/**
 * A path the robot has planned and walked, as LaserView keeps them.
 */
public class WalkPathBean {
}
