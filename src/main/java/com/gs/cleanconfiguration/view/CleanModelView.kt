package com.gs.cleanconfiguration.view

import com.veldenia.gsservicesdkgenerate.ConfigBean

/**
 * configList must hold all settings, because validity checks read other items.
 */
interface CleanModelView {
  /**
   * configList 当前数据宿主对象 cleanMode.settings 会存在配置依赖问题 需要全局
   * config 当前数据宿主对象 它的index 也是在 configList 集合，也就是用来判断有效性的自身宿主
   */
  fun setData(configList: List<ConfigBean>,config: ConfigBean,any:Any? = null,itemUpdateClick:(String)->Unit)
}
