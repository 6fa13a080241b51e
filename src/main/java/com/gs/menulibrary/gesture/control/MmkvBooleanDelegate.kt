package com.gs.menulibrary.gesture.control

import com.veldenia.commonutillib.util.GsMMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Boolean property stored in MMKV; without a key, one is built from the class, type and property name.
 */
class MmkvBooleanDelegate(private val default: Boolean, key: String) : ReadWriteProperty<Any, Boolean> {
    
    var keyT: String? = key
    
    @Synchronized
    override operator fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        // Fallback key, e.g. GestureControlActivity_Boolean_mIsThreeHitsStop.
        if (keyT == null) keyT =
            "${thisRef.javaClass.simpleName}_${Boolean::class.javaObjectType.simpleName}_${property.name}"
        // Stored as a boolean, as the other screens read and write this key; a missing entry yields the default.
        return try {
            GsMMKV.mmkv.getBoolean(keyT ?: throw NullPointerException(), default)
        } catch (e: Exception) {
            default
        }
    }
    
    @Synchronized
    override operator fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        if (keyT == null) keyT =
            "${thisRef.javaClass.simpleName}_${Boolean::class.javaObjectType.simpleName}_${property.name}"
        try {
            // Write errors are ignored, so a later read may still return the old value.
            GsMMKV.mmkv.putBoolean(keyT ?: throw NullPointerException(), value)
        } catch (e: Exception) {
        }
    }
}
