/*
 * The entry step, where start returns the first generator phase of type T.
 */
package com.veldenia.gsview.data.shape.generator

interface IGeneratorStart<T> : IGsGenerator {
    fun start() : T
}
