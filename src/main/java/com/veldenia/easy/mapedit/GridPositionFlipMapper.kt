/*
 * Mirrors a grid position vertically: x is kept and y becomes the view's mapHeight minus y, so
 * y=30 on height 200 gives 170.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import rx.functions.Func1

internal class GridPositionFlipMapper(private val transform: TransformFunc) : Func1<GridPositionBean,GridPositionBean>{

    override fun call(it: GridPositionBean?): GridPositionBean {
        // A null input fails here on the `!!`. No range check is made, so a y above mapHeight
        // gives a negative result.
        return GridPositionBean(it!!.x, transform.presenter.view.mapHeight - it.y)
    }
    }
