package com.gs.gscontroler.bean;

/**
 * A named group of positions of a map (/gs-robot/data/position_groups); no screen reads its
 * fields.
 */
public class NaviPointGroupBean {
}
