/*
 * Retrofit call that fetches the deployment guidance list as an Observable.
 */
package com.brabevan.settingmodule.deploy.home

import com.brabevan.settingmodule.deploy.GuideUrl

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path

interface ApiService {
    /**
     * The languageType value fills the file name, so the default "en" requests
     * deploy_guidance_config_en.json.
     */
    @GET("config/app/v1/deploy_guidance_config_{languageType}.json")
    fun getData(@Path("languageType") type: String = "en"): Observable<List<GuideUrl>>
}
