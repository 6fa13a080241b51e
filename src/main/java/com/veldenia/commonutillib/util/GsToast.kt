package com.veldenia.commonutillib.util

/**
 * Each extension shows the receiver string as a toast in the style its name gives.
 */
fun String.normalToast() {
	GsToast.toast(this,GsToast.style.NORMAL)
}

fun String.successToast() {
	GsToast.toast(this,GsToast.style.SUCCESS)
}

fun String.errorToast() {
	GsToast.toast(this,GsToast.style.ERROR)
}

fun String.warnToast() {
	GsToast.toast(this,GsToast.style.WARN)
}

fun String.infoToast() {
	GsToast.toast(this,GsToast.style.INFO)
}
