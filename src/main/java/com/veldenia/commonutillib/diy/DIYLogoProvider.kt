/*
 * Supplies an about URL and branding drawables. providerExist tells whether this source can be
 * used.
 */
package com.veldenia.commonutillib.diy

import android.graphics.drawable.Drawable

interface DIYLogoProvider {

    fun providerExist(): Boolean

    fun getAboutUrl(): String?

    fun getSystemBarIcon(): Drawable?

    fun getLockViewImage(): Drawable?

    fun getMainLogoImage(): Drawable?

    fun getSplashImage(): Drawable?

}
