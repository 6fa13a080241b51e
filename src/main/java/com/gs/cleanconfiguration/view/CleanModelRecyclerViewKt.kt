/*
 * Decides whether a rule holds. A false enable or a set force decides first. Type 1 holds when the
 * named setting currently has the index given in param, and type 2 holds when it does not.
 * Anything else, including a null rule, holds.
 */
package com.gs.cleanconfiguration.view

import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsservicesdkgenerate.ActionBean
import com.veldenia.gsservicesdkgenerate.ConfigBean

fun ActionBean?.valid(configList: List<ConfigBean>,enable:Boolean = true):Boolean{
  var result = true
  if (!enable){
    return enable
  }
  this?.force?.let {
    return it
  }
  if (this?.convert?.type==1){
    result = configList.firstOrNull {
      it.name==this.elementname && this.convert?.param.toIntOrDefault()==it.selectIndex
    }!=null
    return result
  }
  if (this?.convert?.type==2){
    return configList.firstOrNull {
      it.name == this.elementname && this.convert?.param.toIntOrDefault() == it.selectIndex
    } == null
  }
  return result
}
