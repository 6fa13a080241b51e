/*
 * Helpers that apply the default locale to a context and restore that default from a serialized
 * file on external storage. Activities call syncLanguage first and then updateResources, so the
 * locale read from the file is the one put into the new configuration.
 */
@file:JvmName("MainApplicationKt")

package com.gs.otaapk

import android.content.Context
import android.os.Environment
import com.veldenia.commonutillib.util.tryCatch
import java.io.File
import java.io.FileInputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.util.Locale

fun updateResources(context: Context):Context?{
    val resources = context.resources
    val locale = Locale.getDefault()
    val configuration = resources.configuration
    configuration.setLocale(locale)
    return context.createConfigurationContext(configuration)
}

fun syncLanguage() {
    tryCatch {
        val file = File(Environment.getExternalStorageDirectory().toString() + "/GsNav/language/locale")
        if (file.exists()) {
            val ois = object : ObjectInputStream(FileInputStream(file)) {
                override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                    // Only Locale may be deserialized. Any other class name in the stream throws
                    // before an object of that class is built, and the default locale stays as it
                    // was.
                    if (desc.name != Locale::class.java.name) {
                        throw InvalidClassException(desc.name, "Unexpected class")
                    }
                    return super.resolveClass(desc)
                }
            }
            val locale = ois.readObject()
            Locale.setDefault(locale as Locale)
        }
    }
}
