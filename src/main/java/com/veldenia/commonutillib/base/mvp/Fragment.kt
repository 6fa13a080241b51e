/*
 * Class annotation that names a fragment class through a KClass reference.
 */
package com.veldenia.commonutillib.base.mvp

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class Fragment(val fragment: KClass<out androidx.fragment.app.Fragment>)
