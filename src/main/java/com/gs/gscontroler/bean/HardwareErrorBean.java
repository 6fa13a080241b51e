/*
 * Pairs a JSON object with a map from string keys to Boolean values. The constructor and setters
 * keep the given references, so later changes to that object or map show through the getters.
 */
package com.gs.gscontroler.bean;

import com.google.gson.JsonObject;

import java.util.Map;

public class HardwareErrorBean {
    private JsonObject mJsonObject;
    private Map<String,Boolean> mStringBooleanMap;

    public HardwareErrorBean() {
    }

    public HardwareErrorBean(JsonObject jsonObject, Map<String, Boolean> stringBooleanMap) {
        mJsonObject = jsonObject;
        mStringBooleanMap = stringBooleanMap;
    }

    public JsonObject getJsonObject() {
        return mJsonObject;
    }

    public void setJsonObject(JsonObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public Map<String, Boolean> getStringBooleanMap() {
        return mStringBooleanMap;
    }

    public void setStringBooleanMap(Map<String, Boolean> stringBooleanMap) {
        mStringBooleanMap = stringBooleanMap;
    }
}
