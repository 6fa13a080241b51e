/*
 * Checks that GsFtpServer.start() opens nothing on loopback port 8888 under the default build
 * values. After the test sets the ABI and device name and writes a two-byte file into
 * GsCommSDK.SD_DIR, the server must accept an anonymous FTP login and report that file's size.
 * stop() runs in a finally block, so the listener closes even when an assertion fails, and the
 * port is probed again afterwards.
 */
package com.veldenia.ftp

import android.os.Build
import com.veldenia.commonutillib.base.GsCommSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.Socket

/** The FTP server runs on a car pad only, serving the app's folder to the anonymous user. */
@RunWith(RobolectricTestRunner::class)
class GsFtpServerTest {

    /**
     * A failed connect throws, which runCatching turns into false; a successful probe closes its
     * socket at once.
     */
    private fun reachable() = runCatching { Socket("127.0.0.1", 8888).close() }.isSuccess

    @Test
    fun `on a car pad the server answers on 8888 and lets anonymous in, elsewhere it never starts`() {
        GsFtpServer.start()
        assertFalse(reachable())

        ReflectionHelpers.setStaticField(Build::class.java, "CPU_ABI", "armeabi-v7a")
        ShadowBuild.setDevice("rk3399")
        // "{}" is two bytes, which is why the SIZE reply below must read "213 2".
        File(GsCommSDK.SD_DIR, "ipconfig.txt").apply { parentFile!!.mkdirs() }.writeText("{}")
        GsFtpServer.start()
        try {
            Socket("127.0.0.1", 8888).use { socket ->
                val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
                val writer = PrintWriter(socket.getOutputStream(), true)
                // 220 is the FTP greeting, 331 asks for a password and 230 confirms the login.
                assertTrue(reader.readLine().startsWith("220"))
                // PrintWriter's auto-flush acts only on println, printf and format, so each print
                // is flushed by hand. FTP commands end in CRLF, written out here rather than taken
                // from the platform line separator.
                writer.print("USER anonymous\r\n"); writer.flush()
                assertTrue(reader.readLine().startsWith("331"))
                writer.print("PASS guest@\r\n"); writer.flush()
                assertTrue(reader.readLine().startsWith("230"))
                writer.print("SIZE /ipconfig.txt\r\n"); writer.flush()
                assertEquals("213 2", reader.readLine())
            }
        } finally {
            GsFtpServer.stop()
        }
        assertFalse(reachable())
    }
}
