/*
 * MVP contract for the polisher map editor: the view adds lamp marks as Circles, and the presenter
 * saves obstacles and marks or adds a lamp mark.
 */
package com.veldenia.polishermodule.mapedit

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.VirtualObstacles

interface PolisherMapEditContract{
   interface View : BaseView{
      fun addMark(lampPoint: Circles)
   }

   interface Presenter : BasePresenter {
      fun save(mapName :String, data: VirtualObstacles?, markList : MutableList<Circles>?)
      fun addLampMark(mapName :String, radius :String, data: VirtualObstacles, markList : MutableList<Circles>)
   }
}
