/*
 * Trims app files on external storage, on a background thread when started through clear. It
 * deletes files over 5 MiB, removes two named files, and prunes several directories down to their
 * two newest entries. Missing directories are skipped.
 */
package com.veldenia.commonutillib.util

import android.os.Environment
import java.io.File

object SdCardCleaner {
    private var size1M = 1024 * 1024
    /**
     * That is 5242880 bytes, and only files strictly larger are deleted.
     */
    private var size5M = size1M * 5

    fun clear() {
        runOnBack { _clear() }
    }

    /**
     * Runs synchronously on the caller's thread, and failed deletions are ignored.
     */
    fun _clear() {
        val sd = Environment.getExternalStorageDirectory()
        val gs = File(sd, "gs")
        clearLog(gs)
        clearDir(File(gs, "download"))
        val gsNav = File(sd, "GsNav")
        File(gsNav, "fuck.txt").delete()
        File(gsNav, "ws.txt").delete()
        // Only direct children of GsNav are checked here, not subdirectories.
        gsNav.listFiles()?.asSequence()?.filter { it.isFile && it.length() > size5M }?.forEach { it.delete() }
        clearDir(File(gsNav, "crash"))
        clearDir(File(gsNav, "error"))
    }

    private fun clearDir(dir: File) {
        // Entries are sorted oldest first, so dropping the last two keeps the two newest, and a
        // directory with two or fewer entries is left untouched.
        dir.listFiles()?.toList()?.sortedBy { it.lastModified() }
                ?.dropLast(2)  //留下最新的两个
                ?.forEach { it.deleteRecursively() }
    }

    private fun clearLog(dir: File) {
        // Walks all subdirectories, but deletes only oversized files, never directories.
        dir.walk().filter { it.isFile && it.length() > size5M }.forEach { it.delete() }
    }

}
