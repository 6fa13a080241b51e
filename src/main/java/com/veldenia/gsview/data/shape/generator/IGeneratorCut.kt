/*
 * A generator step whose cut returns a step of type T, so calls can be chained.
 */
package com.veldenia.gsview.data.shape.generator

interface IGeneratorCut<T>: IGsGenerator {
    fun cut() : T
}
