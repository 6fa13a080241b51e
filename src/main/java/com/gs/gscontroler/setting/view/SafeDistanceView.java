/*
 * Safe-distance screen contract; it declares nothing beyond what BaseView declares.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;

public interface SafeDistanceView extends BaseView {
}
