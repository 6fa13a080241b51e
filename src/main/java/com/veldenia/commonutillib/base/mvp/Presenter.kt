/*
 * Class annotation that carries a presenter class limited to BasePresenter subtypes.
 */
package com.veldenia.commonutillib.base.mvp

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class Presenter(val value: KClass<out BasePresenter>)
