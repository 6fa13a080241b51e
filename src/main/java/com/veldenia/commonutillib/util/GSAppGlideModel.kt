/*
 * Extends Glide's AppGlideModule without overriding any configuration hooks.
 */
package com.veldenia.commonutillib.util

import com.bumptech.glide.module.AppGlideModule

class GSAppGlideModel:AppGlideModule() {
}
