package com.gs.gscontroler.bean;

/**
 * A point on the map grid.
 */
public class GridPositionBean {
}
