/*
 * Supplies a String on demand, so callers can read a value lazily.
 */
package com.gs.gscontroler.commonInter;

/**
 * desc:获取值的接口
 */

public interface OnGetValue {
    String getValue();
}
