/*
 * Wraps logging in d, e, i, v and w overloads that take either a String or any object. Objects
 * become text through toString, and a null object is replaced by the fixed hint message. Every
 * overload except the single-argument d passes its tag, text and a one-letter level to log. log
 * hands them to doLog, whose body is empty, so no output is written.
 */
package com.gs.gscontroler.util;

/**
 * 封装日志输出，替代 Log。
 */

public class Debug {
    /**
     * Text sent in place of a null object.
     */
    private static String hint = "你的类为空，请检查";
    private final static int SIZE = 3000;

    public static void d(String tag) {

    }

    public static void d(String tag, String message) {
        log(tag, message, 'd');
    }


    public static void e(String tag, String message) {
        log(tag, message, 'e');
    }

    public static void i(String tag, String message) {
        log(tag, message, 'i');
    }

    public static void v(String tag, String message) {
        log(tag, message, 'v');
    }

    public static void w(String tag, String message) {
        log(tag, message, 'w');
    }

    public static void d(String tag, Object obj) {
        if (obj != null) {
            log(tag, obj.toString(), 'd');
        } else {
            log(tag, hint, 'd');
        }
    }

    public static void e(String tag, Object obj) {
        if (obj != null) {
            log(tag, obj.toString(), 'e');
        } else {
            log(tag, hint, 'e');
        }
    }

    public static void i(String tag, Object obj) {
        if (obj != null) {
            log(tag, obj.toString(), 'i');
        } else {
            log(tag, hint, 'i');
        }
    }

    public static void v(String tag, Object obj) {
        if (obj != null) {
            log(tag, obj.toString(), 'v');
        } else {
            log(tag, hint, 'v');
        }
    }

    public static void w(String tag, Object obj) {
        if (obj != null) {
            log(tag, obj.toString(), 'w');
        } else {
            log(tag, hint, 'w');
        }
    }

    private static final boolean flag = false;

    /**
     * Single funnel for every level, marked 'd', 'e', 'i', 'v' or 'w'.
     */
    private static void log(String tag, String message, char level) {
        doLog(tag, message, level);
    }

    private static void doLog(String tag, String message, char level) {
    }
}
