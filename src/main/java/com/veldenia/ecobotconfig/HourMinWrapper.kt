/*
 * Pairs a HourMin with hour and minute index values, and all three are mutable.
 */
package com.veldenia.ecobotconfig

class HourMinWrapper(var hourIndex: Int, var minIndex: Int, var workTime: HourMin)
