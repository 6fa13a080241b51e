package com.veldenia.easy.task.select

import com.veldenia.gsservicesdkgenerate.TaskCleanModel

/**
 * Both type 5 and the name "strong_wash" must match; either alone gives false.
 */
fun TaskCleanModel.isStrongWash(): Boolean {
    return this.type == 5 && this.name == "strong_wash"
}
