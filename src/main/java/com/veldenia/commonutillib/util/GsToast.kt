/*
 * Shows short toasts from any caller, through the String extensions, their plain-function twins,
 * or GsToast directly, and every path ends in GsToast.toast(msg, style). That method builds a
 * white-text TextView on a rounded background in the style's colour. GsToast.init must run first,
 * because every toast reads the Application held in a lateinit field, and reading it before init
 * throws.
 */
package com.veldenia.commonutillib.util

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes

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

// Also callable as plain functions, e.g. errorToast(msg).
@JvmName("normalToastOf") fun normalToast(msg: String) = msg.normalToast()
/**
 * Each extension already compiles to a static method taking one String, so these twins need their
 * own JVM names to avoid a signature clash.
 */
@JvmName("successToastOf") fun successToast(msg: String) = msg.successToast()
@JvmName("errorToastOf") fun errorToast(msg: String) = msg.errorToast()
@JvmName("warnToastOf") fun warnToast(msg: String) = msg.warnToast()
@JvmName("infoToastOf") fun infoToast(msg: String) = msg.infoToast()

/**
 * Short toasts on the main thread, coloured by style.
 */
object GsToast {

    enum class style(val color: Int) {
        NORMAL(0xE6333333.toInt()), SUCCESS(0xE616A316.toInt()), ERROR(0xE6D9141C.toInt()),
        WARN(0xE6C97D00.toInt()), INFO(0xE61B3055.toInt())
    }

    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun toast(@StringRes msgId: Int) = toast(app.getString(msgId), style.NORMAL)

    @JvmStatic
    fun toast(msg: String, style: style) {
        runOnUI {
            Toast(app).apply {
                duration = Toast.LENGTH_SHORT
                view = TextView(app).apply {
                    text = msg
                    setTextColor(Color.WHITE)
                    setPadding(40, 20, 40, 20)
                    background = GradientDrawable().apply { setColor(style.color); cornerRadius = 16f }
                }
            }.show()
        }
    }
}
