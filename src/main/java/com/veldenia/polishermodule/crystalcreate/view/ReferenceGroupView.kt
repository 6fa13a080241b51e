/*
 * Custom LinearLayout with nested data types for groups and their items.
 */
package com.veldenia.polishermodule.crystalcreate.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class ReferenceGroupView: LinearLayout {

   constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

   fun setData(){
      val mGroupList = arrayListOf<Group>()

      val itemEtc = Item()
      val value: TextView = itemEtc.getValue()

      mGroupList.firstOrNull()
   }

   class Group {
      // 显示名称
      var title: String = ""
      // 具体类型
      val type: String = ""
      // 初始值
      val firstValue: String = ""
      // 是否展开
      var open: Boolean = false

      /**
       * Holds the selectable entries of this group.
       */
      var mSelectList: List<Any> = arrayListOf()
   }

   class Item {
      // 具体类型
      val type: String = ""
      // 显示名称
      var title: String = ""

      private var value: Any? = null

      /**
       * The cast is unchecked, so T comes from the caller, as with the TextView in setData, and a
       * wrong type fails where the result is used.
       */
      fun<T> getValue() : T{
         return value as T
      }
   }
}
