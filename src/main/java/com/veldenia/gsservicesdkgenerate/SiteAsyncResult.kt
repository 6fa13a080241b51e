package com.veldenia.gsservicesdkgenerate

/**
 * 站点异步请求返回的实体类
 * @property sessionid 字符串
 * @property errorCode 后端的错误
 * @property siteData 站点数据
 * @property result 操作结果
 */
data class SiteAsyncResult(var sessionid: String,//唯一标识符，用于标识查询任务
                            var errorCode: String?, //错误码
                           var siteData: Site? ,
                              var result :String

)
