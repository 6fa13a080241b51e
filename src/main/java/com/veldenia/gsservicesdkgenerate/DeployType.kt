/*
 * Lists the states a deploy step can be in, each carrying an integer value.
 */
package com.veldenia.gsservicesdkgenerate

enum class DeployType(var value:Int) {
    DEFAULT(-1),
    IDLE(0),
    ENTERED(1),
    SKIP(3),
    PAUSE(5),
    PASSIVE(2),
    FINISH(4);

    /**
     * Compares declaration order, not value, so SKIP, PAUSE, PASSIVE and FINISH count as passed.
     */
    fun isPassed():Boolean{
        return this.compareTo(ENTERED) > 0
    }
    fun isEnable():Boolean{
        // True for every state except DEFAULT.
        return this.compareTo(DEFAULT) > 0
    }
    fun isPause():Boolean{
        return this == PAUSE
    }
}
