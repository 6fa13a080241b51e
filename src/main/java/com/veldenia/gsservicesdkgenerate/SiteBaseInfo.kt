package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * @property displayLabel 站点的名称；
 * @property submitVersion 站点提交的版本号；
 * @property siteId and status: the id and the state (RUNNING, ERROR) the robot reports for the site.
 */
@Parcelize
data class SiteBaseInfo (var displayLabel: String, var submitVersion : String = "", val mode : String = "",
                         var siteId: String = "", var status: String = "") :
     Parcelable
