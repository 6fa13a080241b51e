/*
 * Fixed storage directories for the app, each built once when the class loads. Each one is "gs/"
 * plus a subfolder and a trailing slash, joined directly to the string that FileUtil.getSDcardPath
 * returns, with no separator added.
 */
package com.gs.gscontroler.base;

import com.gs.gscontroler.util.FileUtil;

public class CatalogPath {
    public static final String ROOTPATH = FileUtil.getSDcardPath() + "gs/" ;
    public static final String DOWNLOADPATH =ROOTPATH + "download/"  ;
    public static final String MAPPATH = ROOTPATH+"map/";
    public static final String CRASHPATH = ROOTPATH + "crash/" ;
    public static final String MAPPNGMOVEPATH =ROOTPATH + "mappngmove/"  ;
    public static final String MAPFILEMOVEPATH = ROOTPATH + "mapfilemove/"  ;
    public static final String RECORD_BAG_PAHT = ROOTPATH + "recordBag/"  ;
    public static final String ROS_LOG_PATH = ROOTPATH + "rosLog/"  ;
    public static final String WEBSOCKETLOG = ROOTPATH + "websocketLog/"  ;

}
