/*
 * Holds drawable fields that subclasses fill on the first request and return afterwards.
 */
package com.veldenia.commonutillib.diy

import android.graphics.drawable.Drawable

abstract class DIYLogoProviderBase : DIYLogoProvider {

    var mSystemBarIcon: Drawable? = null

    var mLockImage: Drawable? = null

    var mManLogoImage: Drawable? = null

    var mSplashImage: Drawable? = null

}
