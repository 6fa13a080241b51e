/*
 * Describes an available firmware package, with its size, version, download link, checksum, model
 * type and a forced-update flag, and picks its release notes for the current app language. On each
 * read, information returns the first non-empty note for the LanguageUtils locale. If there is
 * none, it uses the first non-empty en-US note, and then the stored text.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.util.LanguageUtils

data class NewFirmwareInformation(

    /**
     * 固件号
     */
    var name : String,

    /**
     * 固件大小
     */
    var size : Long = 0,

    /**
     * 版本号
     */
    var version : String,

    /**
     * 固件下载链接
     */
    var url : String,

    /**
     * 固件md5值
     */
    var md5 : String,

    /**
     * 机器码
     */
    var modelType : String,

    /**
     * 0:不强制
     * 1:强制
     */
    var status: Int,
) {

    /**
     * 版本变更内容
     */
    val versionNotes : List<VersionNote>? = emptyList()

    /**
     * The setter stores only the fallback text, and reads return a matching version note ahead of
     * it.
     */
    var information: String = ""
        get() {
            var locale = LanguageUtils.getSingleInstance().getLocale()
            var localeCode = locale.toLanguageTag()
            // A bare "en" tag becomes "en-US" so it can match notes tagged that way.
            if (localeCode == "en"){
                localeCode = "en-US"
            }

            var englishNote : String? = null

            versionNotes?.let { it ->
                for (note in it) {
                    val content = note.content
                    // 内容非空时，语言匹配则直接返回
                    if (!content.isNullOrEmpty()) {
                        // Tags are compared exactly, so a "zh-CN" locale does not match a note
                        // tagged "zh".
                        if (note.languageCode == localeCode) {
                            return content
                        } else if (englishNote == null && note.languageCode == "en-US") {
                            englishNote = content // 缓存英文，防止没有匹配的情况
                        }
                    }
                }
            }

            // 没有找到当前语言匹配的 content ，优先使用英文 content
            if (!englishNote.isNullOrEmpty()) {
                return englishNote!!
            }

            // 英文 content 为空，使用默认的 information 字段
            return field
        }
}
