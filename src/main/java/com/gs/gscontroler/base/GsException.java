/*
 * An unchecked exception that carries only a message.
 */
package com.gs.gscontroler.base;

/**
 * 异常处理类
 */
public class GsException extends RuntimeException {
    public GsException(String message) {
        super(message);
    }
}
