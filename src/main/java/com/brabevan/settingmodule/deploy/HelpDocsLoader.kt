/*
 * Loads the deployment guidance links for the current help-doc language. It first tries a JSON
 * file in the SDK storage directory, then falls back to a bundled resource under assets/helpDocs,
 * parsing either one with gson as a list of GuideUrl. If both attempts fail, the result is empty.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.util.gson
import java.io.File
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList

internal object HelpDocsLoader : () -> CopyOnWriteArrayList<GuideUrl> {

    override fun invoke(): CopyOnWriteArrayList<GuideUrl> {
        return CopyOnWriteArrayList(
            try {
                val jsonFileName = "deploy_guidance_config_${DeployHelper.getHelpDocLanguage()}.json"
                // readText throws when the downloaded file is missing or unreadable, which sends
                // control to the bundled fallback.
                val json = File(GsCommSDK.SD_DIR_NEW, jsonFileName).readText()
                gson.fromJson<List<GuideUrl>>(json, TypeFactory.creteType(List::class.java, GuideUrl::class.java)).toMutableList()
            } catch (e: Exception) {
                // Fall back to the bundled help docs
                try {
                    val jsonName = "deploy_guidance_config_${DeployHelper.getHelpDocLanguage()}.json"
                    // If the resource is absent, the stream is null and the reader throws, so the
                    // inner catch returns an empty list.
                    val inputStream = DeployHelper.javaClass.getResourceAsStream(File.separator + "assets" + File.separator + "helpDocs" + File.separator + jsonName)
                    gson.fromJson<List<GuideUrl>>(
                        InputStreamReader(inputStream, Charsets.UTF_8).readText(),
                        TypeFactory.creteType(List::class.java, GuideUrl::class.java)
                    ).toMutableList()

                } catch (e: Exception) {
                    mutableListOf<GuideUrl>()
                }
            }
        )
    }


}
