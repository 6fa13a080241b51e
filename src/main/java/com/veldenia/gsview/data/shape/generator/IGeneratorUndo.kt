/*
 * A generator step that can be asked to undo; what it reverts is left to the implementation.
 */
package com.veldenia.gsview.data.shape.generator

interface IGeneratorUndo: IGsGenerator {
    fun undo()
}
