/*
 * Routes sockets through a Wi-Fi network when the device has one. Every createSocket overload
 * reads the factory property again, so the network is looked up afresh for each socket and nothing
 * is cached between calls. The overloads pass their arguments on unchanged.
 */
package com.veldenia.commonutillib.http

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.veldenia.commonutillib.base.GsAPP
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * Opens sockets on the Wi-Fi network, so robot traffic does not leave through mobile data or
 * ethernet; without a Wi-Fi network the default factory is used.
 */
object WifiNetWorkSocketFactory : SocketFactory() {

    private val factory: SocketFactory
        get() {
            val manager = GsAPP.get().getSystemService(ConnectivityManager::class.java)
            // Takes the first entry in allNetworks order whose capabilities report a Wi-Fi
            // transport; a network whose capabilities come back null counts as not Wi-Fi.
            return manager.allNetworks.firstOrNull {
                manager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            }?.socketFactory ?: getDefault()
        }

    override fun createSocket(): Socket = factory.createSocket()

    override fun createSocket(host: String, port: Int): Socket = factory.createSocket(host, port)

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        factory.createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress, port: Int): Socket = factory.createSocket(host, port)

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        factory.createSocket(address, port, localAddress, localPort)
}
