/*
 * Serves branding from the app's own drawable resources, looked up by name through getIdentifier.
 * Each drawable is loaded on first request and kept in the base class fields. providerExist is
 * always true, and the about URL depends only on the current locale.
 */
package com.veldenia.commonutillib.diy

import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.core.content.ContextCompat
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.LanguageUtils
import pl.droidsonroids.gif.GifDrawable
import java.util.Locale

class DefaultLogoProvider : DIYLogoProviderBase() {

    override fun providerExist(): Boolean {
        return true
    }

    override fun getAboutUrl(): String {
        // Compares the locale's string form, so only an exact match with Locale.CHINA takes the
        // first branch.
        val language = LanguageUtils.getSingleInstance().getLocale().toString()

        if (language == Locale.CHINA.toString())
            // For the China locale, returns the UTF-8 text of the first Base64 string. Every other
            // locale gets the second one.
            return String(Base64.decode("d3d3LmdzLXJvYm90LmNvbQ==", Base64.DEFAULT), Charsets.UTF_8)
        return String(Base64.decode("aHR0cHM6Ly9nYXVzaXVtLmNvbS8=", Base64.DEFAULT), Charsets.UTF_8)
    }

    override fun getSystemBarIcon(): Drawable {
        if (mSystemBarIcon == null) {
            // Resolved by name at runtime, so the drawable must exist under that name in the app's
            // package.
            mSystemBarIcon = ContextCompat.getDrawable(
                GsAPP.get(), GsAPP.get().resources.getIdentifier(
                    "svg_icon_logo", "drawable", GsAPP.get().packageName
                )
            )
        }
        return mSystemBarIcon as Drawable
    }

    override fun getLockViewImage(): Drawable? {
        if (mLockImage == null) {
            // Loaded as an animated GifDrawable from the named resource rather than through
            // ContextCompat.
            mLockImage = GifDrawable.createFromResource(
                GsAPP.get().resources, GsAPP.get().resources
                    .getIdentifier("ls_lock_screen", "drawable", GsAPP.get().packageName)
            ) as Drawable
        }
        return mLockImage as Drawable
    }

    override fun getMainLogoImage(): Drawable? {
        if (mManLogoImage == null) {
            mManLogoImage = ContextCompat.getDrawable(
                GsAPP.get(), GsAPP.get().resources.getIdentifier(
                    "base_icon_menu_logo", "drawable", GsAPP.get().packageName
                )
            )
        }
        return mManLogoImage as Drawable
    }

    override fun getSplashImage(): Drawable? {
        if (mSplashImage == null) {
            mSplashImage = ContextCompat.getDrawable(
                GsAPP.get(), GsAPP.get().resources.getIdentifier(
                    "easy_icon_activation_robot_part_icon", "drawable", GsAPP.get().packageName
                )
            )
        }
        return mSplashImage as Drawable
    }

}
