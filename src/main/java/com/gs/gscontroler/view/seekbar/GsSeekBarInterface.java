/*
 * Callback receiving the new tick value whenever a drag changes it.
 */
package com.gs.gscontroler.view.seekbar;

public interface GsSeekBarInterface {
    void changePosition(float targetNum);
}
