// Stand-in for CC 2.x's result type (com.billy.cc:cc), which no registry here serves.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {
    private final boolean success;
    private final String errorMessage;
    private final Map<String, Object> dataMap;

    private CCResult(boolean success, String errorMessage, Map<String, Object> dataMap) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.dataMap = dataMap;
    }

    /** A success that carries no data: its data map is null. */
    public static CCResult success() {
        return new CCResult(true, null, null);
    }

    public static CCResult success(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        return new CCResult(true, null, data);
    }

    public static CCResult error(String message) {
        return new CCResult(false, message, null);
    }

    /** 0 for a success, -1 for an error. */
    public int getCode() {
        return success ? 0 : -1;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return dataMap == null ? null : (T) dataMap.get(key);
    }
}
