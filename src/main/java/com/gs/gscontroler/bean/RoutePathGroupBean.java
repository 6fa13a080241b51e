package com.gs.gscontroler.bean;

/**
 * A path group of a map as /gs-robot/data/path_groups lists it (RouteService.getPathGroupList,
 * which nothing calls).
 */
public class RoutePathGroupBean {
}
