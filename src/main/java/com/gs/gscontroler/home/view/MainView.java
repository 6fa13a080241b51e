/*
 * Declares a view type that adds no methods beyond BaseView.
 */
package com.gs.gscontroler.home.view;

import com.gs.gscontroler.base.BaseView;

public interface MainView extends BaseView {
}
