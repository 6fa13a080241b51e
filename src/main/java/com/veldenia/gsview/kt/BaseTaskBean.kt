/*
 * Abstract serializable base tagging each task bean with its GsViewDataType.
 */
package com.veldenia.gsview.kt

import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.base.IInvertY
import java.io.Serializable

abstract class BaseTaskBean(val tag: GsViewDataType) : IInvertY, Serializable
