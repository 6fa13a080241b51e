/*
 * Shows a turnstile as an icon mark whose bitmap follows the turnstile type, and carries the
 * Turnstile settings into MarkItemInfo. Construction and every assignment to mTurnstile rerun
 * updateBitmap, so the icon and the data stay in step.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.PointF
import android.graphics.RectF

import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsservicesdkgenerate.Turnstile
import com.veldenia.gsservicesdkgenerate.TurnstileType
import com.veldenia.gsview.R
import com.veldenia.gsview.util.DegreeUtil

/**
 * 闸机类
 */
class TurnstileItem(turnstile: Turnstile?, private var resolution: Double = 0.05) :
    DecelerationsIconItem(
        14
    ) {

    //    闸机参数
    var mTurnstile: Turnstile = turnstile ?: Turnstile()
        set(value) {
            field = value
            updateBitmap()
        }

    init {
        updateBitmap()
    }

    private fun updateBitmap() {
        this.bitmap = (
            MarkView.getBitmap(
                when (mTurnstile.type) {
                    TurnstileType.SLIDING_DOOR -> R.drawable.icon_turnstile_sliding
                    TurnstileType.ONE_WAY_GATE -> R.drawable.icon_turnstile_one_way
                    TurnstileType.TWO_WAY_GATE -> R.drawable.icon_turnstile_two_way
                    else -> R.drawable.icon_turnstile_sliding
                }
            )
        )
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        return super.toMarkItemInfo().apply {
            turnstileData = mTurnstile
        }
    }

    override fun copy(): MarkItem {
        // The JSON round trip gives the copy its own Turnstile object, so later edits to one
        // item's settings leave the other's alone.
        val turnstile = mTurnstile.toJson().toBean(Turnstile::class.java)
        val turnstileItem = TurnstileItem(turnstile, this.resolution)

        turnstileItem.location =
            PointF(location.x, location.y).apply {
                // Location and content rectangle both move by 20/s in x and by -20/s in y, where s
                // is DegreeUtil.getScale(matrix). With s = 2 the copy sits 10 units right and 10
                // less in y, and because both are shifted alike the icon stays aligned with its
                // bounds.
                offset(
                    20f / DegreeUtil.getScale(
                        matrix
                    ), -20f / DegreeUtil.getScale(matrix)
                )
            }
        turnstileItem.scale = scale
        turnstileItem.rotateAngle = rotateAngle
        turnstileItem.contentDstRectF =
            RectF(contentDstRectF.left, contentDstRectF.top, contentDstRectF.right, contentDstRectF.bottom).apply {
                offset(
                    20f / DegreeUtil.getScale(
                        matrix
                    ), -20f / DegreeUtil.getScale(matrix)
                )
            }

        return turnstileItem
    }
}
