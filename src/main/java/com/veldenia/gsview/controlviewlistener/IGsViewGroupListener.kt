/*
 * Gives code that holds only this interface ViewGroup-style child management, layout requests and
 * child measure-spec calculation, without needing the group itself.
 */
package com.veldenia.gsview.controlviewlistener

import android.view.View

interface IGsViewGroupListener {
    fun gsAddView(view: View)
    fun gsRemoveAllView()
    fun gsRemoveView(view: View)
    fun gsRequestLayout()
    fun gsGetChildCount(): Int
    fun gsGetChildAt(index: Int): View
    fun gsGetChildMeasureSpec(spec:Int,padding:Int,childDimension:Int):Int
}
