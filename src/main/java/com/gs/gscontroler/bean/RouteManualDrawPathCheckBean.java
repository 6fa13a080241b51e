package com.gs.gscontroler.bean;

/**
 * The body of /gs-robot/cmd/verify_graph_path (RouteService.verifyGraphPath, which nothing calls).
 */
public class RouteManualDrawPathCheckBean {
}
