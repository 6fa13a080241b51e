/*
 * Single callback with no arguments, used to report that an operation failed.
 */
package com.gs.gscontroler.commonInter;

public interface OnFaildListener {
    void faild();
}
