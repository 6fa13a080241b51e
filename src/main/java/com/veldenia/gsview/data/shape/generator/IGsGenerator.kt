/*
 * An empty marker interface that all the generator step interfaces extend.
 */
package com.veldenia.gsview.data.shape.generator

interface IGsGenerator
