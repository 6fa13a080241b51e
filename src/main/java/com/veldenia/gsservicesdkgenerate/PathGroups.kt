/*
 * Holds a named, typed group of paths, each a NameList.
 */
package com.veldenia.gsservicesdkgenerate

data class PathGroups(
      var name:String,
      var type :String,
      val paths:List<NameList>
)
