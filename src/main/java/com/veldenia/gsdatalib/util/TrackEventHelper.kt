/*
 * Builds analytics events with chained setters and posts them on RxBus: Build fills a TrackEvent
 * posted under "track_event", and BuildTrack2 fills a TrackEvent2 posted sticky under
 * "track_event2". Each setter changes the builder's single event object and returns the builder,
 * so calls chain and send comes last. Calling send again posts that same object. getDeployBuilder
 * is builder with the deploy category.
 */
package com.veldenia.gsdatalib.util

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsservicesdkgenerate.TrackEvent
import com.veldenia.gsservicesdkgenerate.TrackEvent2

/**
 * 数据埋点帮助类
 */

object TrackEventHelper {
    const val deploy = "deploy"

    fun builder(category: String): Build {
        return Build(category)
    }

    fun getDeployBuilder(): TrackEventHelper.Build {
        return Build(deploy)
    }

    /**
     * This is a getter, so each read returns a new builder with fresh fields.
     */
    val track2Builder: BuildTrack2
        get() = BuildTrack2()

    class Build(category: String) {

        // The timestamp is taken in seconds when the builder is created, not when send is called.
        private val trackEvent = TrackEvent(category = category, function = "", event = "",
            status = 0, data = "", ts = System.currentTimeMillis() / 1000)

        fun setCategory(category: String): Build {
            trackEvent.category = category
            return this
        }

        fun setFunction(function: String): Build {
            trackEvent.function = function
            return this
        }

        fun setEvent(event: String): Build {
            trackEvent.event = event
            return this
        }

        fun setEventData(data: Any): Build {
            trackEvent.data = data
            return this
        }

        fun setStatusData(status:Int):Build{
            trackEvent.status = status
            return this
        }

        fun send() {
            RxBus.post("track_event", trackEvent)
        }
    }

    class BuildTrack2() {

        // only code and version are given; the other fields keep their defaults
        private val trackEvent = TrackEvent2(code = "", version = "")

        fun setCode(code: String): BuildTrack2 {
            trackEvent.code = code
            return this
        }

        fun setNodeVersion(nodeVersion: String): BuildTrack2 {
            trackEvent.nodeVersion = nodeVersion
            return this
        }

        fun setVersion(version: String): BuildTrack2 {
            trackEvent.version = version
            return this
        }

        fun setEventData(data: Any?): BuildTrack2 {
            // Wraps the value under a single "data" key and stores the serialized map, not the raw
            // value as Build.setEventData does.
            val toJson = hashMapOf<String, Any?>()
            toJson["data"] = data
            trackEvent.data = toJson.toJson()
            return this
        }

        fun setTimestamp(timestamp: Long) :BuildTrack2{
            trackEvent.ts = timestamp
            return this
        }

        fun setErrorMsg(error: Any?): BuildTrack2 {
            trackEvent.error = error?:""
            return this
        }

        fun send() {
            // Uses postStick where Build.send uses post.
            RxBus.postStick("track_event2", trackEvent)
        }
    }
}
