/*
 * Base of each generator's anonymous object; undo drops the last command from the shared
 * operatorManager.
 */
package com.veldenia.gsview.data.shape.generator.process

import com.veldenia.gsview.data.shape.generator.IGeneratorUndo
import com.veldenia.gsview.data.shape.generator.OperatorManager

open class UndoGenerator(val operatorManager: OperatorManager) : IGeneratorUndo {
    override fun undo() {
        operatorManager.removeLastOperatorCommand()
    }
}
