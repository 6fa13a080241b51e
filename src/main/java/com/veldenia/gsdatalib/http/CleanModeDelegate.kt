package com.veldenia.gsdatalib.http

import com.veldenia.gsservicesdkgenerate.BaseDelegate
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.DeviceModel
import com.veldenia.gsservicesdkgenerate.KVData
import com.veldenia.gsservicesdkgenerate.PostPreferencesResult
import com.veldenia.gsservicesdkgenerate.Preferences

import io.reactivex.Observable

/**
 * All calls return Observables. startManualCleaning's default null tempSettings only helps Kotlin
 * callers; Java callers must pass both arguments.
 */
interface CleanModeDelegate : BaseDelegate {

    /**
     * Member extension with a non-null bound, so it is callable only on non-null receivers and
     * only where an implementation of this interface is in scope, such as inside the class or
     * within with(delegate).
     */
    fun <T : Any> T.cpDebug()

    /**
     * 获取 当前房图已创建的清扫模式
     */
    fun getCleaningModes(): Observable<List<CleanMode>>

    /**
     *新建手动模式
     * @param cleanMode 手动清扫配置
     */
    fun updateCleaningMode(cleanMode: CleanMode): Observable<Any>

    /**
     * 设置临时手动清扫模式
     * @param config 指定房图mapid, 临时清扫设置
     */
    fun setTempManualModeSetting(config: KVData): Observable<Any>

    /**
     * Manual counterpart of getTempAutoMode. getTempCleanModeByMode(false) is the local query for
     * the same mode.
     */
    fun getTempManualMode(): Observable<CleanMode>

    /**
     * 设置临时自动清扫模式
     * @param config 仅设置 mapid 字段, 恢复清扫设置设置mapid, cleanConfigID字段
     */
    fun setTempAutoModeSetting(config: KVData): Observable<Any>

    /**
     *   获取 临时自动模式
     */
    fun getTempAutoMode(): Observable<CleanMode>

    /**
     * 本地临时(手动/自动)模式查询
     * @param autoMode 是否查询自动模式
     */
    fun getTempCleanModeByMode(autoMode: Boolean): Observable<CleanMode>

    /**
     *  更新清扫配置
     * @param cleanModeId 清扫配置 id
     * @param tempSettings 要更新的清扫参数 mapid, { key： value,}
     */
    fun updateCleaningMode(cleanModeId: String, tempSettings: List<KVData>): Observable<Any>

    /**
     *  设置手动清扫模式
     * @param cleanModeId 清扫配置 id
     */
    fun setManualCleaningMode(cleanModeId: String): Observable<Any>

    /**
     * 开始手动清扫
     * @param cleanModeId 清扫配置id
     * @param tempSettings 对清扫配置进行的一些设置， 如开始清扫后需要对吸尘器或拖布的一些相关设置， 开始手动清扫后才生效, 吸尘电机转速, 拖布电机转速
     */
    fun startManualCleaning(cleanModeId: String, tempSettings: List<KVData>? = null): Observable<Any>

    /**
     * 停止清扫
     */
    fun stopManualCleaning(): Observable<Any>

    /**
     * 查询 指定设备当前状态
     */
    fun getCurrentDeviceStatus(): Observable<List<DeviceModel>>

    /**
     * 查询 手动模式已建图房间
     */
    fun getManualCleaningModes(): Observable<List<CleanMode>>

    /**
     * 重置指定类型的配置为默认
     * @param type type
     */
    fun resetDefaultSettings(type: String): Observable<Any>

    /**
     * 重命名清扫配置
     */
    fun renameMode(cleanModeId: String, cleanModeName: String): Observable<Any>

    /**
     * 获取当前房间偏好设置
     * @param districtType
     * @param materialType
     */
    fun getPreferencesParas(districtType: String, materialType: String): Observable<Preferences>

    /**
     * 修改当前房图偏好设置
     */
    fun updatePreferencesParas(postData: PostPreferencesResult): Observable<String>

    /**
     * 重置 偏好设置 为默认
     */
    fun resetPreferencesParas(postData: PostPreferencesResult): Observable<String>
}
