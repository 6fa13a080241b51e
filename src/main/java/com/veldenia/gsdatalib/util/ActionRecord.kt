/*
 * Keeps one server-side event open at a time. startEvent sends the event name and stores the id
 * the server returns, and endEvent sends that id back and then clears it. The id is read from and
 * written to MMKV on each access, and an empty id means no event is open.
 */
package com.veldenia.gsdatalib.util

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.toBean
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object ActionRecord {

    private const val EVENT_ACK = "genAck"
    private const val EVENT_NAME = "eventName"

    // Persisted in MMKV under "<owner class>_<value type>_<property name>"
    private var eventId: String by object : ReadWriteProperty<Any, String> {
        private val default: String = ""
        // The key is built on first use and then reused, here "ActionRecord_String_eventId".
        var keyT: String? = null

        @Synchronized
        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            if (keyT == null) {
                keyT = thisRef.javaClass.simpleName + "_" + String::class.java.simpleName + "_" + property.name
            }
            // A missing or unparseable stored value, or any exception, falls back to the empty
            // default.
            return try {
                val key = keyT!!
                val string = GsMMKV.mmkv.getString(key, null)
                val value = string?.toBean(String::class.java)
                value ?: default
            } catch (e: Exception) {
                default
            }
        }

        @Synchronized
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            if (keyT == null) {
                keyT = thisRef.javaClass.simpleName + "_" + String::class.java.simpleName + "_" + property.name
            }
            try {
                val key = keyT!!
                GsMMKV.put(key, value)
            } catch (e: Exception) {
            }
        }
    }

    fun startEvent(event: String) {
        val content = JsonObject().apply {
            addProperty(EVENT_NAME, event)
        }

        Api.startEvent(content)
            .rxData()
            .commit {
                // The returned id overwrites any earlier id, so a second start without an end
                // loses the first.
                eventId = it
            }

    }

    fun endEvent() {
        // With no open event, no request is sent.
        if (eventId.isEmpty()) {
            return
        }
        val content = JsonObject().apply {
            addProperty(EVENT_ACK, eventId)
        }
        Api.endEvent(content)
            .rxData<String>()
            .commit {
                // The id is cleared only in this callback, so a failed end keeps it for a later
                // call.
                eventId = ""
            }
    }
}
