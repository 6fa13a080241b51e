/*
 * LogoProvider forwards every DIYLogoProvider call to one MergeLogoProvider instance, created when
 * the object initializes.
 */
package com.veldenia.commonutillib.diy

object LogoProvider : DIYLogoProvider by MergeLogoProvider()
