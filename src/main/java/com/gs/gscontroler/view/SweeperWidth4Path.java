/*
 * Callback that receives a sweeper width together with a resolution value.
 */
package com.gs.gscontroler.view;

public interface SweeperWidth4Path {
    void setSweeperWidth(float width, float resolution);
}
