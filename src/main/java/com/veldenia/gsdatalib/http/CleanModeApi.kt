/*
 * Implements the clean-mode commands of CleanModeDelegate by wrapping each one in a
 * DeviceControllerCmd, which holds a command name and an optional payload (a map, KVData,
 * CleanMode or PostPreferencesResult). Each command is sent through the private deviceController
 * helper. The helper captures the expected result type, passes the command to
 * Api.deviceControllerInternal, applies rxData, and maps the JSON to that type with
 * JsonToTypeMapper. No state is kept between calls, so every method returns a freshly built
 * Observable.
 */
package com.veldenia.gsdatalib.http

import android.util.Log
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.DeviceControllerCmd
import com.veldenia.gsservicesdkgenerate.DeviceModel
import com.veldenia.gsservicesdkgenerate.KVData
import com.veldenia.gsservicesdkgenerate.PostPreferencesResult
import com.veldenia.gsservicesdkgenerate.Preferences
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class CleanModeApi : CleanModeDelegate {

    /**
     * Extension on any non-null value that logs its toString at debug level under the CP_DEBUG_
     * tag.
     */
    override fun <T : Any> T.cpDebug() {
        Log.d("CP_DEBUG_", toString())
    }

    override fun getCleaningModes(): Observable<List<CleanMode>> =
        deviceController(DeviceControllerCmd("GetCleaningModes"))

    /**
     * Both filters travel as a two-key map payload, and the reply is parsed as Preferences.
     */
    override fun getPreferencesParas(districtType: String, materialType: String): Observable<Preferences> =
        deviceController(DeviceControllerCmd("GetCleanPreferParams", hashMapOf("district_type" to districtType,"material_type" to materialType)))

    override fun updatePreferencesParas(postData :PostPreferencesResult): Observable<String> =
        deviceController(DeviceControllerCmd("UpdateCleanPreferParams",postData))

    override fun resetPreferencesParas(postData :PostPreferencesResult): Observable<String> =
        deviceController(DeviceControllerCmd("RestoreCleanPreferParams",postData))

    /**
     * Same command as getCleaningModes, with an is_manual flag added to the payload.
     */
    override fun getManualCleaningModes(): Observable<List<CleanMode>> =
        deviceController(DeviceControllerCmd("GetCleaningModes", hashMapOf("is_manual" to true)))

    override fun renameMode(cleanModeId: String, cleanModeName: String): Observable<Any> =
        deviceController(DeviceControllerCmd("RenameMode", mapOf("id" to cleanModeId,
            "name" to cleanModeName
        )))

    override fun updateCleaningMode(cleanModeId: String, tempSettings: List<KVData>): Observable<Any> =
        deviceController(DeviceControllerCmd("UpdateCleanMode", mapOf("id" to cleanModeId,
            "settings" to tempSettings)))

    /**
     * This overload sends the whole CleanMode under a different command name than the
     * id-plus-settings variant above.
     */
    override fun updateCleaningMode(cleanMode: CleanMode): Observable<Any> =
        deviceController(DeviceControllerCmd("UpdateMode", cleanMode))

    /**
     * A null tempSettings is put into the map as-is under temp_settings.
     */
    override fun startManualCleaning(cleanModeId: String, tempSettings: List<KVData>?): Observable<Any> =
        deviceController(DeviceControllerCmd("StartManualTask", mapOf("id" to cleanModeId,
            "temp_settings" to tempSettings
        )))

    override fun stopManualCleaning(): Observable<Any> =
        deviceController(DeviceControllerCmd("StopManual"))

    /**
     * The also block runs while this method builds the Observable, so the debug line is logged
     * even if the result is never subscribed.
     */
    override fun setManualCleaningMode(cleanModeId: String): Observable<Any> =
        deviceController<Any>(DeviceControllerCmd("SetManualMode", mapOf("id" to cleanModeId)))
            .also { "setManualMode : modeId =$cleanModeId".cpDebug() }

    override fun getTempManualMode(): Observable<CleanMode> =
        deviceController(DeviceControllerCmd("GetTempManualCleanMode"))

    override fun getTempAutoMode(): Observable<CleanMode> =
        deviceController(DeviceControllerCmd("GetTempAutoCleanMode"))

    override fun setTempAutoModeSetting(config: KVData): Observable<Any> =
        deviceController(DeviceControllerCmd("SetTempAutoCleanModeSetting", config))

    override fun setTempManualModeSetting(config: KVData): Observable<Any> =
        deviceController(DeviceControllerCmd("SetTempManualCleanModeSetting", config))

    override fun resetDefaultSettings(type: String): Observable<Any> =
        deviceController(DeviceControllerCmd("ResetDefaultSettings", hashMapOf("clean_mode_type" to type)))

    /**
     * Picks the auto or the manual temp-mode getter from the flag.
     */
    override fun getTempCleanModeByMode(autoMode: Boolean): Observable<CleanMode> =
        if (autoMode) getTempAutoMode() else getTempManualMode()

    override fun getCurrentDeviceStatus(): Observable<List<DeviceModel>> =
        deviceController(DeviceControllerCmd("GetCurrentDeviceStatus"))

    // Sends the command and parses the JSON response into the reified type T.
    private inline fun <reified T> deviceController(deviceControllerCmd: DeviceControllerCmd): Observable<T> =
        object : TypeToken<T>() {}.type.let{
            // Because T is reified, the anonymous TypeToken subclass records the full generic
            // type, so getCleaningModes parses into a list of CleanMode rather than raw maps.
            Api.deviceControllerInternal(deviceControllerCmd).rxData().map(JsonToTypeMapper<T>(it))
        }


}
