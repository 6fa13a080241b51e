/*
 * Records pending parameter edits in the shared paramEditMap, keyed by namespace.
 */
package com.veldenia.ecobotconfig

import com.veldenia.gsservicesdkgenerate.RobotParamList

object ParamEditCollections {
    fun add(param: RobotParamEdit) {
        // When the namespace is already present, only the new value is copied into the stored
        // entry, so the first originValue recorded is kept.
        paramEditMap[param.paramList.namespace]?.let {
            it.paramList.value = param.paramList.value
        } ?: run {
            paramEditMap[param.paramList.namespace] = param
        }
    }

    fun clear() {
        paramEditMap.clear()
    }

    fun getItems(): List<RobotParamList> {
        // Only entries whose current value differs from originValue are returned, so an edit set
        // back to its original value drops out.
        return paramEditMap.values.filter {
            it.paramList.value != it.originValue
        }.map {
            it.paramList
        }
    }
}
