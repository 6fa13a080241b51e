/*
 * Merges several logo providers into one. Each getter asks only the providers whose providerExist
 * is true, in insertion order, and returns the first non-null result. LocalLogoProvider is asked
 * before DefaultLogoProvider, and providers passed to addProvider are asked after both.
 */
package com.veldenia.commonutillib.diy

import android.graphics.drawable.Drawable
import java.io.IOException

/**
 * 合并所有提供者
 * 默认参数作为最后一级的收集者
 */
internal class MergeLogoProvider : DIYLogoProvider {

    private val mProviders: MutableList<DIYLogoProvider> = mutableListOf()

    init {
        addProvider(LocalLogoProvider())
        addProvider(DefaultLogoProvider())
    }

    fun addProvider(acquirer: DIYLogoProvider) {
        mProviders.add(acquirer)
    }

    @Throws(IOException::class)
    override fun getAboutUrl(): String {
        // map is eager, so every existing provider's getter runs before first picks a result. If
        // all of them return null, first throws NoSuchElementException, and an IOException from
        // any provider propagates. The other getters work the same way.
        return mProviders
                .filter { it.providerExist() }
                .map { it.getAboutUrl() }
                .first { it != null } as String
    }

    @Throws(IOException::class)
    override fun getSystemBarIcon(): Drawable {
        return mProviders
                .filter { it.providerExist() }
                .map { it.getSystemBarIcon() }
                .first { it != null } as Drawable
    }

    override fun getLockViewImage(): Drawable {
        return mProviders
                .filter { it.providerExist() }
                .map { it.getLockViewImage() }
                .first { it != null } as Drawable
    }

    @Throws(IOException::class)
    override fun getMainLogoImage(): Drawable {
        return mProviders
                .filter { it.providerExist() }
                .map { it.getMainLogoImage() }
                .first { it != null } as Drawable
    }

    override fun getSplashImage(): Drawable {
        return mProviders
                .filter { it.providerExist() }
                .map { it.getSplashImage() }
                .first { it != null } as Drawable
    }

    /**
     * Always true, so a merged provider placed inside another one is never filtered out.
     */
    override fun providerExist(): Boolean {
        return true
    }

}
