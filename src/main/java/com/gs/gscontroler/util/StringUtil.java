/*
 * Static string helpers for splitting, URL host extraction and decimal formatting that always uses
 * a dot separator.
 */
package com.gs.gscontroler.util;

import java.util.Locale;

public class StringUtil {

    public static String getLastWord(String string, String s) {

        String[] strings = string.split(s);
        return strings[strings.length - 1];
    }

    public static String getHost(String url) {
        String temp = url.substring("http://".length(), url.length());
        String temp1 =  temp.split("/")[0];
        return "http://" + temp1 ;
    }

    public static String get0_1Double(double ad){
        return String.format( Locale.ENGLISH, "%.1f", ad);
    }

    public static String get0_2Double(double ad){
        return String.format( Locale.ENGLISH, "%.2f", ad);
    }

}
