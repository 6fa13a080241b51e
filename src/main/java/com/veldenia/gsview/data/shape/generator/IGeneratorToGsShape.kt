/*
 * The final step, whose generate produces the finished GsViewModelShape.
 */
package com.veldenia.gsview.data.shape.generator

import com.veldenia.gsview.kt.GsViewModelShape

interface IGeneratorToGsShape : IGsGenerator{
    fun generate(): GsViewModelShape
}
