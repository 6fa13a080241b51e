/*
 * Holds an error code and message as two public strings with no accessors.
 */
package com.gs.gscontroler.bean;

public class ErrorBean {
    public String code;
    public String message;
}
