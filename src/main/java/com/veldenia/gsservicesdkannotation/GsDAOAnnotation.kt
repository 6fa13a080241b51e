/*
 * Marks a class with a path string that reflection can read at runtime.
 */
package com.veldenia.gsservicesdkannotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GsDAOAnnotation(val path: String)
