package com.gs.gscontroler.bean;

/**
 * One map's data, from /gs-robot/data/map.
 */
public class MapListBean {
}
