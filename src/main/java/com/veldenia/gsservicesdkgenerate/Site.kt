package com.veldenia.gsservicesdkgenerate

import android.os.Parcelable
import java.util.UUID
import kotlinx.android.parcel.Parcelize

/**
 * 站点实体类
 * @property baseInfo：对象格式，站点的基本信息；
 * @property uuid：字符串，标识uuid；
 * @property buildings：站点的楼栋列表
 */
@Parcelize
data class Site (var baseInfo: SiteBaseInfo,
                 var uuid : String = UUID.randomUUID().toString(),
                 var buildings : MutableList<SiteBuildings> = ArrayList<SiteBuildings>()
) : Parcelable
