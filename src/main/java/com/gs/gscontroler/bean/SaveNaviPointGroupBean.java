/*
 * Holds a map name, a position group name and the list of position names in it, each behind a
 * getter and setter named after its snake_case field. Nothing is initialized, so each getter
 * returns null until its setter runs, and the list is kept as the caller passed it.
 */
package com.gs.gscontroler.bean;

import java.util.List;

public class SaveNaviPointGroupBean {

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    private String map_name;

    public String getPosition_group_name() {
        return position_group_name;
    }

    public void setPosition_group_name(String position_group_name) {
        this.position_group_name = position_group_name;
    }

    private  String position_group_name;

    public List<String> getPosition_name_list() {
        return position_name_list;
    }

    public void setPosition_name_list(List<String> position_name_list) {
        this.position_name_list = position_name_list;
    }

    private List<String> position_name_list;
}
