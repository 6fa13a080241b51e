package com.veldenia.gsview.data.shape.generator

import com.veldenia.gsview.base.GsEmptyObserver

import io.reactivex.Observer

/**
 * Both preview calls return this type, so they can be chained before generate().
 */
interface IGeneratorRTReady : IGeneratorToGsShape,IGsGenerator {
    /**
     * Preview the closing location
     * return file path after closing
     */
    fun preview(result: Observer<String> = GsEmptyObserver()) : IGeneratorRTReady

    /**
     * clean the modify action
     */
    fun removePreview() : IGeneratorRTReady
}
