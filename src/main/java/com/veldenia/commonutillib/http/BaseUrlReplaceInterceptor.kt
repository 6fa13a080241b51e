/*
 * Rewrites the host and port of outgoing OkHttp requests based on a JSON config in ipconfig.txt
 * under GsCommSDK.SD_DIR, and exposes the resolved console address to other code. loadConfig
 * writes the defaults if the file is missing and then reads the file. If both tunnel ports answer,
 * it points every endpoint at REMOTE_CONTROL_HOST. It also saves the console host to shared
 * preferences and passes it to GsUrl by reflection. Each request then follows proxyType: DIRECT
 * sends it untouched, PROXY first probes the original URL with a 2-second connect timeout,
 * PROXY_IGNORE forces DEFAULT_HOST, and the fallback maps the known default-host ports to the
 * configured endpoints. While the state is UNKNOWN or PROXY, requests are serialized by a lock so
 * the first outcome settles the state for later ones.
 */
package com.veldenia.commonutillib.http

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.toBean
import com.google.gson.GsonBuilder

import java.io.File
import java.net.Socket
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 根据有没有开代理来选择修改
 */
object BaseUrlReplaceInterceptor : Interceptor {
    private var DEFAULT_HOST = "10.7.5.88"
    private data class ProxyUrl(val port: Int, val domain: String = DEFAULT_HOST)
    private data class IpConfig(
        val console_http: ProxyUrl = ProxyUrl(8080),
        val console_ws: ProxyUrl = ProxyUrl(8089),
        val gs_updater: ProxyUrl = ProxyUrl(8082),
    )
    private var REMOTE_CONTROL_HOST = "127.0.0.1"
    private enum class ProxyType { UNKNOWN, DIRECT, PROXY, PROXY_SURE, PROXY_IGNORE }
    private var ipConfig = IpConfig()
    /**
     * True while the console endpoint still points at DEFAULT_HOST; this getter reads ipConfig
     * without loading it first.
     */
    val isDefaultIp @JvmName("isDefaultIpValue") get() = ipConfig.console_http.domain == DEFAULT_HOST
    fun isDefaultIp() = isDefaultIp
    @Volatile var loaded = false
    private var proxyType: ProxyType = ProxyType.UNKNOWN

    @SuppressLint("ApplySharedPref")
    private fun loadConfig() {
        // loaded is set only after the whole block completes, so a thrown exception leaves it
        // false and the next call retries from the file.
        if (loaded) return
        File(GsCommSDK.SD_DIR, "ipconfig.txt").let {
            try {
                val file = it
                if (!file.exists()) {
                    file.createNewFile()
                    val json = GsonBuilder().setLenient().setPrettyPrinting().create().toJson(ipConfig)
                    file.writeText(json)
                }
                ipConfig = file.readText().toBean()
                // Resetting to UNKNOWN makes the next request decide again, unless checkLocalhost
                // immediately sets PROXY_SURE.
                proxyType = ProxyType.UNKNOWN
                checkLocalhost()
                val ip: String = ipConfig.console_http.domain
                GsAPP.get().getSharedPreferences("save_value", MODE_PRIVATE).edit()
                    .putString("last_input_ip", ip).commit()
                try {
                    val clazz = Class.forName("com.gs.gscontroler.http.GsUrl")
                    val method = clazz.getDeclaredMethod("setRobotIpAndPort", String::class.java, String::class.java, String::class.java)
                    method.isAccessible = true
                    method.invoke(null,ip,ipConfig.console_http.port.toString(),ipConfig.console_ws.port.toString())
                } catch (e1: Throwable) {
                    // Also where GsUrl can't load: the OTA helper app has no gscontroler MainApplication.
                    e1.printStackTrace()
                }
                loaded = true
            } catch (e: Exception) {
            }
        }
    }

    // Addresses built outside the interceptor load the config first, so they follow it too.
    val realHostAndPort @JvmName("realHostAndPortValue") get() = loadConfig().let { "http://${ipConfig.console_http.domain}:${ipConfig.console_http.port}" }
    /**
     * Unlike realHostAndPort and currentHost, this getter does not call loadConfig, so before the
     * first load it compares the built-in default.
     */
    val isRemoteControl @JvmName("isRemoteControlValue") get() = ipConfig.console_http.domain == REMOTE_CONTROL_HOST
    val currentHost @JvmName("currentHostValue") get() = loadConfig().let { ipConfig.console_http.domain }
    fun getRealHostAndPort() = realHostAndPort
    fun isRemoteControl() = isRemoteControl
    fun getCurrentHost() = currentHost

    private val lock = ReentrantLock()
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only undecided states take the lock; DIRECT, PROXY_IGNORE and PROXY_SURE proceed without
        // it.
        if (proxyType == ProxyType.UNKNOWN || proxyType == ProxyType.PROXY) {
            lock.withLock {
                return proceed(chain)
            }
        }
        return proceed(chain)
    }
    private fun proceed(chain: Interceptor.Chain): Response {
        loadConfig()
        var request = chain.request()
        var url = request.url()
        // 默认域名直连，否则先按代理处理
        if (proxyType == ProxyType.UNKNOWN) {
            proxyType = if (ipConfig.console_http.domain == DEFAULT_HOST) {
                ProxyType.DIRECT
            } else {
                ProxyType.PROXY
            }
        }
        if (proxyType == ProxyType.DIRECT) {
            return chain.proceed(request)
        } else if (proxyType == ProxyType.PROXY_IGNORE) {
            if (url.host() != DEFAULT_HOST) {
                request = request.newBuilder().url(request.url().newBuilder().host(DEFAULT_HOST).build()).build()
            }
            return chain.proceed(request)
        } else if (proxyType == ProxyType.PROXY) {
            //先尝试直连，成功则忽略代理
            try {
                // A response here means the original address is reachable without the configured
                // endpoints; a failure falls through to the rewrite below.
                val resp = chain.withConnectTimeout(2, TimeUnit.SECONDS).proceed(request)
                // Replacing the loaded values with defaults makes isDefaultIp true and
                // realHostAndPort point at DEFAULT_HOST from now on.
                ipConfig = IpConfig()
                proxyType = ProxyType.PROXY_IGNORE
                return resp
            } catch (e: Exception) {
            }
        }
        if (url.host() == DEFAULT_HOST) {
            val des: ProxyUrl = when (url.port()) {
                8080 -> ipConfig.console_http
                8082 -> ipConfig.gs_updater
                8089 -> ipConfig.console_ws
                else -> ProxyUrl(url.port(), url.host())
            }
            val (port, domain) = des
            val newBuilder = url.newBuilder().host(domain).port(port)
            request = request.newBuilder().url(newBuilder.build()).build()
        }
        val result = chain.proceed(request)
        // Once one call goes through the rewritten path, later requests skip the direct probe and
        // the lock.
        proxyType = ProxyType.PROXY_SURE
        return result
    }

    /**
     * Both tunnel ports must accept a TCP connection; the first refusal or error returns false.
     */
    fun sshtunnelOnline():Boolean {
        return try {
            Socket(REMOTE_CONTROL_HOST, 8080).close()
            Socket(REMOTE_CONTROL_HOST, 8089).close()
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun checkLocalhost() {
        if (sshtunnelOnline()) {
            proxyType = ProxyType.PROXY_SURE
            // Each endpoint moves to REMOTE_CONTROL_HOST with its default port, overriding the
            // values read from the file.
            ipConfig = IpConfig(
                ProxyUrl(8080, REMOTE_CONTROL_HOST),
                ProxyUrl(8089, REMOTE_CONTROL_HOST),
                ProxyUrl(8082, REMOTE_CONTROL_HOST)
            )
        }
    }
}
