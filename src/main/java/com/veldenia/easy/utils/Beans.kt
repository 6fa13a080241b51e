/*
 * Gives a position's type name and caches the type number as text in PoitType.pointTypeMap when no
 * name is mapped yet.
 */
package com.veldenia.easy.utils

import com.veldenia.gsservicesdkgenerate.PositionList

fun PositionList.typeName(): String {
    return PoitType.pointTypeMap[this.type]
        ?: PoitType.pointTypeMap.let {
            val tyName = type.toString()
            it[this.type] = tyName
            tyName
        }
}
