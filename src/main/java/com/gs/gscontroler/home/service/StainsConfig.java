package com.gs.gscontroler.home.service;

/**
 * One stain-cleaning argument of a task queue, sent with /gs-robot/cmd/update_oil_args and read
 * back from the queue's start_param "args": its key, its value type and the value as text.
 */
public class StainsConfig {
    private String key;
    private String type;
    private String value;

    public StainsConfig(String key, String type, String value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }
}
