package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * @property displayLabel 站点的名称；
 * @property submitVersion 站点提交的版本号；
 */
@Parcelize
data class SiteBaseInfo (var displayLabel: String, var submitVersion : String = "", val mode : String = "") :
     Parcelable
