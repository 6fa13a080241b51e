package com.veldenia.gsview.data.shape.generator

import com.veldenia.gsview.data.shape.DynamicData

/**
 * After addKeyPoint, work moves to the returned IGeneratorRTReady. Point and cut calls return this
 * generator so they can be chained.
 */
interface IGeneratorRTCover : IGeneratorUndo,IGsGenerator,IGeneratorPointF<IGeneratorRTCover>,IGeneratorCut<IGeneratorRTCover>{
    /**
     * Connecting between start point and end point (Cutting action)
     * return Generator Ready with cutting location is end point
     * Ready Generator is modify the dynamic data point and location or preview the closing Area
     */
    fun addKeyPoint(): IGeneratorRTReady

    /**
     * Reset the Generator
     * next uses will become the Start data
     * modify will be reset
     */
    fun reset()

    /**
     * send to drawer to switch the drawer will be used
     */
    fun changeEditMode()

    fun setManualProcess(process : Float)

    /**
     * Nullable, so callers must handle a generator holding no dynamic data.
     */
    val netData : DynamicData?
}
