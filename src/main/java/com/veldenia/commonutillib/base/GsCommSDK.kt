/*
 * Holds app-wide flags and the current robot configuration as one singleton. Minimalist mode,
 * robot type and the touch-screen flag are persisted through GsMMKV, while the other flags live
 * only in memory for the process. Assigning robotFeatures derives and stores robotType and
 * isTouchScreen. The robot checks and RobotType.convert read the stored type back on every access,
 * and convert uses it to pick a resource variant named for that type.
 */
package com.veldenia.commonutillib.base

import android.content.Context
import android.os.Build
import android.os.Environment
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.toBean
import kotlin.properties.Delegates

object GsCommSDK {
    var initialized = false
    var isWaterFlowUnit = false
    var IS_INDUSTRY_CERTIFICATION = false
    //极简模式
    fun isMinimalistMode() = isMinimalistMode
    fun setMinimalistMode(value: Boolean) {
        isMinimalistMode = value
    }

    /**
     * The start value is parsed from the stored "minimalistModeEnable" string and is false when
     * the key is absent. The observer writes to storage only when the value actually changes.
     */
    @get:JvmName("isMinimalistModeValue") @set:JvmName("setMinimalistModeValue")
    var isMinimalistMode: Boolean by Delegates.observable(
        GsMMKV.mmkv.getString("minimalistModeEnable", null)?.toBean(Boolean::class.java) ?: false,
        { _, old, new ->
            if (old != new) {
                GsMMKV.put("minimalistModeEnable", new)
            }
        })

    var isRollsBrushType = false
        @JvmName("isRollsBrushTypeValue") get
    fun isRollsBrushType() = isRollsBrushType

    var enableChangeBrush = false

    var enableFilter = false

    internal var funMap: Map<Int, Function1<Context, Unit>> = mapOf()

    var sweeperWidth = 0.75f

    val appVersion: String
        get() {
        try {
            val packageManager = GsAPP.get().packageManager
            val packInfo = packageManager.getPackageInfo(GsAPP.get().packageName, 0)
            return packInfo.versionName
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Computed once per process. The first read stores the current version, so the next launch
     * with the same version gets false; for example, cached "1.2" against current "1.3" gives true
     * and caches "1.3".
     */
    val isNewVersion: Boolean by lazy {
        val cacheVersion = GsMMKV.mmkv.getString("gsNavAppVersion", "nuset")
        val isNew = cacheVersion != appVersion
        if (isNew) GsMMKV.mmkv.putString("gsNavAppVersion", appVersion)
        isNew
    }

    var lightFlag = "00"

    var advancedUser = true

    var hmSwitcher = true

    /**
     * Always false when advancedUser is false. When hmSwitcher is off, it is true for an advanced
     * user whatever was assigned; otherwise it returns the assigned value.
     */
    var fakeAdvancedUser = false
        get() = advancedUser && if (hmSwitcher) field else true

    fun getRobotFeatures() = robotFeatures

    var robotFeatures: RobotFeatures = RobotFeatures()
        @JvmName("robotFeatures") get
        set(value) {
            field = value
            robotType = RobotType.values().find { it.code == value.productSeriesStr } ?: RobotType.RobotS
            isTouchScreen = value.supportedTaskVersion == 2
        }

    val useGmind: Boolean
        get() = supportCarPad()


    fun getRobotType() = robotType

    var robotType: RobotType
        /**
         * Has no backing field: each read parses the stored value and falls back to Robot75 when
         * it is absent.
         */
        @JvmName("robotType") get() = GsMMKV.mmkv.getString("gs_robot_type", null)?.toBean(RobotType::class.java)
            ?: RobotType.Robot75
        set(value) {
            GsMMKV.put("gs_robot_type", value)
        }

    fun isRobot75(): Boolean {
        return robotType == RobotType.Robot75
    }

    fun isRobot50(): Boolean {
        return robotType == RobotType.Robot50
    }

    fun isRobot40(): Boolean {
        return robotType == RobotType.Robot40
    }

    fun isRobotS(): Boolean {
        return robotType == RobotType.RobotS
    }

    fun isRobotSW(): Boolean {
        return robotType == RobotType.RobotSW
    }

    // The checks above, also read as properties.
    val isRobot75 @JvmName("isRobot75Value") get() = isRobot75()
    val isRobot50 @JvmName("isRobot50Value") get() = isRobot50()
    val isRobot40 @JvmName("isRobot40Value") get() = isRobot40()
    val isRobotS @JvmName("isRobotSValue") get() = isRobotS()
    val isRobotSW @JvmName("isRobotSWValue") get() = isRobotSW()


    /**
     * True only when the primary ABI is armeabi-v7a and the device name contains "rk", ignoring
     * case.
     */
    fun supportCarPad(): Boolean {
        if ("armeabi-v7a" == android.os.Build.CPU_ABI.lowercase()){
            return Build.DEVICE.lowercase().contains("rk")
        }
        return false
    }

    fun isTouchScreen() = isTouchScreen

    var isTouchScreen: Boolean
        @JvmName("isTouchScreenValue") get() {
            // The stored flag defaults to true, but the result is always false on Robot75.
            return (GsMMKV.mmkv.getString(
                "isTouchScreen", null
            )?.toBean(Boolean::class.java) ?: true) && !isRobot75()
        }
        set(value) = GsMMKV.put("isTouchScreen", value)

    @JvmStatic
    fun getSD_DIR_NEW() = SD_DIR_NEW

    val SD_DIR_NEW: String
        @JvmName("sdDirNew") get() {
            // Throws when the app-specific external files directory is unavailable (null).
            return GsAPP.get().getExternalFilesDir(null)!!.absolutePath + "/GsNav/"
        }

    @JvmStatic
    val SD_DIR_ROOT = Environment.getExternalStorageDirectory().absolutePath

    /**
     * @Deprecated
     * use SD_DIR_NEW
     */
    @Deprecated("使用SD_DIR_NEW代替")
    @get:JvmName("sdDir")
    val SD_DIR: String = "$SD_DIR_ROOT/GsNav/"

    @JvmStatic
    fun getSD_DIR() = SD_DIR

    fun installTitleIconFunction(
        funMap: Map<Int, Function1<Context, Unit>>
    ): GsCommSDK {
        // Replaces the whole map rather than merging, and returns the object so calls can be
        // chained.
        this.funMap = funMap
        return this
    }

    /**
     * 检查作业模式检查模式是否开启
     */
    val isSupportWorkModeOfInspectEnable: Boolean
        get() = false

    enum class RobotType(val code: String) {
        Robot75("75"),
        Robot50("50"),
        Robot40("40"),
        RobotB40("40"),
        RobotS40("40"),
        RobotH40("40"),
        RobotD40("40"),
        RobotX40("40"),
        RobotS("S"),
        RobotSW("SW");


        /**
         * Worked cases: RobotB40 becomes "40", RobotS40 becomes "s40" because only B, H, D and X
         * are stripped, and RobotSW becomes "sw".
         */
        fun type(): String {
            return this.name.removePrefix("Robot")
                .removePrefix("B")
                .removePrefix("H")
                .removePrefix("D")
                .removePrefix("X")
                .lowercase()
        }

        /**
         * Under Robot50, "icon_40" becomes "icon_50" and "icon" becomes "icon_50". Under RobotS,
         * "bg_sw" becomes "bg_s". The original id is returned when no such resource exists (lookup
         * gives 0) or when a lookup throws.
         */
        fun convert(resId: Int): Int {
            val res = GsAPP.get().resources
            try {
                val resEntryName = res.getResourceEntryName(resId)
                var modifyResEntryName = resEntryName.replaceFirst("40", type(), false)
                    .replaceFirst("50", type(), false)
                    .replaceFirst("75", type(), false)
                modifyResEntryName = modifyResEntryName.replace("_s$".toRegex(), "_${type()}")
                modifyResEntryName = modifyResEntryName.replace("_sw$".toRegex(), "_${type()}")
                val finalResId =
                    if (!modifyResEntryName.endsWith(type())) "${modifyResEntryName}_${type()}" else modifyResEntryName
                return res.getIdentifier(
                    finalResId,
                    res.getResourceTypeName(resId),
                    res.getResourcePackageName(resId)
                ).takeIf { it != 0 } ?: resId
            } catch (e: Exception) {
                return resId
            }
        }
    }


}
