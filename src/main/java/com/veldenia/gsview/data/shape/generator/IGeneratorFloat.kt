/*
 * An undoable generator step that takes a float value and returns the step T.
 */
package com.veldenia.gsview.data.shape.generator

interface IGeneratorFloat<T> : IGeneratorUndo,IGsGenerator {
    fun addFloat(value : Float) : T
}
