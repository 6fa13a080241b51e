package com.gs.gscontroler.commonInter;

/**
 * desc:确认回掉的接口方法
 */

public interface OnSureClick {
    /**
     * 回掉的方法，参数为自定义的value
     * @param value
     */
    void sureClick(String value);
}
