/*
 * Toggles the owning GsImageView's reference layer on click, but only by way of an aspect. onClick
 * builds a join point for this method and wraps itself, the clicked view and that join point in a
 * closure. It then hands the closure to the aspect's onClickHook, which decides whether
 * onClickBody runs.
 */
package com.gs.gscontroler.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

class GsImageView$4 implements View.OnClickListener {
  /**
   * Created once in the static block; each click reuses it to make a new join point.
   */
  private   static   org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
  final     com.gs.gscontroler.view.GsImageView gsImageView;

  static    {
    initJoinPoints();
  }

  private     static    void initJoinPoints() {
    org.aspectj.runtime.reflect.Factory   factory;
    factory   =     new     org.aspectj.runtime.reflect.Factory("GsImageView.java", GsImageView$4.class);
    clickJoinPoint   =     factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.view.GsImageView$4", "android.view.View", "v", "", "void"), 365);
  }

  GsImageView$4(GsImageView imageView) {
    gsImageView   =     imageView;
  }

  final     static    void onClickBody(com.gs.gscontroler.view.GsImageView$4   listener, View   v, JoinPoint   joinPoint) {
    listener.gsImageView.toggleReferLayer();
  }

  public     void onClick(View   v) {
    org.aspectj.lang.JoinPoint   joinPoint   =    org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint,this,this, v);
    com.veldenia.aspectjx.GsAspectX    aspect    =    com.veldenia.aspectjx.GsAspectX.aspectOf();
    Object[]      args      =      new   Object[]{this, v, joinPoint };
    aspect.onClickHook( new com.gs.gscontroler.view.GsImageView$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
