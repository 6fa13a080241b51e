/*
 * Runs an embedded Apache FTP server on port 8888 with one anonymous account rooted at
 * GsCommSDK.SD_DIR, but only on devices where GsCommSDK.supportCarPad() is true. start() first
 * stops any server it kept before, then builds the user manager, listener and server in that
 * order; stop() halts the kept server.
 */
package com.veldenia.ftp

import com.veldenia.commonutillib.base.GsCommSDK

import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser

object GsFtpServer {
    private var ftpServer: FtpServer? = null
    fun start() {
        try {
            if (!GsCommSDK.supportCarPad()) return
            stop()
            val usersFactory = PropertiesUserManagerFactory()
            val userManager = usersFactory.createUserManager()
            val baseUser = BaseUser()
            baseUser.name = "anonymous"
            baseUser.homeDirectory = GsCommSDK.SD_DIR
            userManager.save(baseUser)
            val serverFactory = FtpServerFactory()
            serverFactory.userManager = userManager
            val listenerFactory = ListenerFactory()
            listenerFactory.port = 8888
            serverFactory.addListener("default", listenerFactory.createListener())
            val server = serverFactory.createServer()
            server.start()
            // Stored only after start() succeeds; if any earlier step throws, the exception is
            // printed and the field keeps its previous value.
            ftpServer = server
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop() {
        try {
            ftpServer?.stop()
        } catch (_: Exception) {
        }
    }
}
