/*
 * Minimal drawing contract: connect a line, prompt for a path or point name, and show a supplied
 * Bitmap.
 */
package com.gs.gscontroler.route.view;

import android.graphics.Bitmap;

import com.gs.gscontroler.base.BaseView;

public interface RouteSpecialDrawView extends BaseView {

    void connectLine();//画线

    void showInputPathNameView();

    void showInputPointNameView();//没有输入路线 无法连接地点 直接输入地点时

    void setImageView(Bitmap pExty);
}
