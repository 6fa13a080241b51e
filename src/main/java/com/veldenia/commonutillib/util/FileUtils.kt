/*
 * Provides file-system helpers: extracting a zip archive into a folder, removing a directory
 * recursively, checking whether a path exists and creating directories. unzipFolder reads the
 * ZipInputStream one entry at a time, creates directory entries itself and hands each file entry
 * to unzipEntry, which copies bytes from the stream's current position. The finally block deletes
 * the archive whether extraction succeeds or fails.
 */
package com.veldenia.commonutillib.util

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.io.deleteRecursively

object FileUtils {

    //解压缩到指定文件夹，完成后删除压缩包
    fun unzipFolder(context: Context, zipPath: String, targePath: String): Boolean {
        val originalFile = File(zipPath)
        val targetFile = File(targePath)
        // The stream is opened outside the try block, so a missing archive throws to the caller
        // instead of returning false.
        val originalInputStream = ZipInputStream(FileInputStream(originalFile))
        try {
            var zipEntry: ZipEntry? = originalInputStream.nextEntry
            targetFile.mkdirs()
            while (zipEntry != null) {
                val entryName = zipEntry.name
                val currentFile = File(targetFile, entryName)
                //跳过指向目标文件夹之外的条目
                if (!currentFile.canonicalPath.startsWith(targetFile.canonicalPath + File.separator)) {
                    zipEntry = originalInputStream.nextEntry
                    continue
                }
                if (zipEntry.isDirectory) {
                    val entryDir = File(currentFile.absolutePath)

                    entryDir.mkdirs()


                } else {
                    // Parent directories are created here because a file entry may arrive before
                    // its directory entry, or without one.
                    val zipOutFile = File(currentFile.parent)
                    zipOutFile.mkdirs()
                    unzipEntry(originalInputStream, currentFile)
                }
                zipEntry = originalInputStream.nextEntry
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            originalInputStream.close()
            originalFile.delete()
        }
        return true
    }

    private fun unzipEntry(zis: ZipInputStream, targetFile: File): File {
        val fos = FileOutputStream(targetFile)
        val bis = BufferedInputStream(zis)
        val bos = BufferedOutputStream(fos)
        val buffer = ByteArray(1024)
        try {
            var count: Int = bis.read(buffer)
            // A read of -1 marks the end of the current entry, not of the whole archive, so the
            // outer loop can continue with nextEntry.
            while (count != -1) {
                bos.write(buffer, 0, count)
                count = bis.read(buffer)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            // Only the output chain is closed; the zip stream stays open so that the remaining
            // entries can still be read.
            bos.close()
        }
        return targetFile
    }

    //递归删除指定目录
    fun clearDir(path: String) {
        val file = File(path)
        file.deleteRecursively()
    }

    //是否存在文件或文件夹
    fun hasFile(path: String): Boolean {
        return try {
            val file = File(path)
            file.exists()
        } catch (e: Exception) {
            false
        }

    }

    //创建文件夹
    fun makeDir(path: String): Boolean {
        try {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
                // Returns true only when the directory did not exist before; an existing path
                // gives false.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
