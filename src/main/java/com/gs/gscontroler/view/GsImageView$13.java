/*
 * Passes a CoordinateView to the owning GsImageView's listener on click, with the aspect in
 * between. onClick wraps itself, the view and a join point describing this method in a closure for
 * the aspect's onClickHook. onClickBody runs only if the aspect proceeds.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

class GsImageView$13 implements View.OnClickListener {
  /**
   * Built once when the class loads and reused for every click's join point.
   */
  private   static   org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
  final     com.gs.gscontroler.view.GsImageView gsImageView;
  final     CoordinateView coordinateView;

  static    {
    initJoinPoints();
  }

  private     static    void initJoinPoints() {
    org.aspectj.runtime.reflect.Factory   factory;
    factory   =     new     org.aspectj.runtime.reflect.Factory("GsImageView.java", GsImageView$13.class);
    clickJoinPoint   =     factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.GsImageView$13", "android.view.View", "v", "", "void"), 714);
  }

  GsImageView$13(GsImageView imageView, CoordinateView view) {
    gsImageView   =     imageView;
    coordinateView   =     view;
  }

  final     static    void onClickBody(com.gs.gscontroler.view.GsImageView$13   listener, View   v, JoinPoint   joinPoint) {
    // Without a registered listener the click has no effect, and the view's angle is left
    // unchanged.
    if(listener.gsImageView.gsImageViewListener!=null) {
      // Copies the owner's rotation angle onto the view first, so the callback receives the view
      // with that angle already set.
      listener.coordinateView.setMatrixRotateAngle(listener.gsImageView.matrixRotateAngle);
      listener.gsImageView.gsImageViewListener.pointClick(listener.coordinateView);
    }
  }

  public     void onClick(View   v) {
    org.aspectj.lang.JoinPoint   joinPoint   =    org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint,this,this, v);
    com.veldenia.aspectjx.GsAspectX    aspect    =    com.veldenia.aspectjx.GsAspectX.aspectOf();
    Object[]      args      =      new   Object[]{this, v, joinPoint };
    aspect.onClickHook( new com.gs.gscontroler.view.GsImageView$13$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
