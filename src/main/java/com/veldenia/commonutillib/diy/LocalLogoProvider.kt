/*
 * Reads branding from a DIYResources folder under GsCommSDK.getSD_DIR(). It uses fixed file names:
 * PNG images, a GIF or PNG lock image, and about_url.txt for the about URL. Images are decoded on
 * first request and kept in the base class fields. A missing or undecodable file gives null, and
 * nothing is cached in that case, so the next call tries again.
 */
package com.veldenia.commonutillib.diy

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import pl.droidsonroids.gif.GifDrawable
import java.io.File

class LocalLogoProvider : DIYLogoProviderBase() {

    /**
     * Plain concatenation with no separator, so the folder sits directly under whatever getSD_DIR
     * returns.
     */
    private val mLocalPath = GsCommSDK.getSD_DIR() + "DIYResources"

    private val mLocalUrlPath = "$mLocalPath/about_url.txt"

    override fun providerExist(): Boolean {

        // Without WRITE_EXTERNAL_STORAGE this provider reports false and creates nothing.
        val havePermission = ContextCompat.checkSelfPermission(
            GsAPP.get(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        if (havePermission) {
            if (!File(mLocalPath).exists()) {
                File(mLocalPath).mkdirs()
            }
            if (!File(mLocalUrlPath).exists()) {
                // A failure to create the file is swallowed, and the method still returns true.
                runCatching { File(mLocalUrlPath).createNewFile() }
            }
            return true
        }
        return false
    }

    override fun getAboutUrl(): String? {
        // A missing or unreadable file gives null.
        val urlTxt = try {
            File(mLocalUrlPath).readText()
        } catch (e: Exception) {
            null
        }

        // An empty file, such as the one providerExist creates, also gives null. Other content is
        // returned unchanged, including any trailing newline.
        return if (urlTxt.isNullOrEmpty()) null else urlTxt
    }

    override fun getSystemBarIcon(): Drawable? {
        if (mSystemBarIcon == null) {
            // decodeFile returns null for a missing or undecodable file. The early return leaves
            // mSystemBarIcon unset.
            val bitmap = BitmapFactory.decodeFile("$mLocalPath/svg_icon_logo.png")
                ?: return null
            mSystemBarIcon = BitmapDrawable(GsAPP.get().resources, bitmap)
        }
        return mSystemBarIcon
    }

    /**
     * Not cached, so a new drawable is built on each call. If the GIF is missing or invalid, the
     * PNG is tried, and null is returned when that fails too.
     */
    override fun getLockViewImage(): Drawable? {
        // Prefer the animated gif, fall back to a static png
        return try {
            GifDrawable(File("$mLocalPath/ls_lock_screen.gif"))
        } catch (e: Exception) {
            Drawable.createFromPath("$mLocalPath/ls_lock_screen.png")
        }
    }

    override fun getMainLogoImage(): Drawable? {
        if (mManLogoImage == null) {
            val bitmap = BitmapFactory.decodeFile("$mLocalPath/main_image.png")
                ?: return null
            mManLogoImage = BitmapDrawable(GsAPP.get().resources, bitmap)
        }
        return mManLogoImage
    }

    override fun getSplashImage(): Drawable? {
        if (mSplashImage == null) {
            val bitmap = BitmapFactory.decodeFile("$mLocalPath/splash_image.png")
                ?: return null
            mSplashImage = BitmapDrawable(GsAPP.get().resources, bitmap)
        }
        return mSplashImage
    }

}
