/*
 * Copies a bundled APK from the app's assets into an "/ota/" folder under the SDK storage root,
 * installs or uninstalls it through root shell commands, and launches other apps by package name.
 * isShouldInstall drives the main path: it reads the expected package name and version from an
 * asset JSON, compares them with what is installed, and runs copy2Ex before installApk, since the
 * install reads the copied file. The path built from rootPathStr and apkLocal is shared by
 * copying, installing, uninstalling and basePath.
 */
package com.veldenia.gsdatalib.util

import android.content.Context
import android.content.Context.WINDOW_SERVICE
import android.content.pm.PackageManager
import android.os.Build
import android.view.Display
import android.view.WindowManager
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.ShellUtils
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.runOnBack
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.gsservicesdkgenerate.ApkInfo
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import kotlin.io.copyTo
import kotlin.io.deleteRecursively

/*
 **描述: //安装工具类
 **/
object InstallUtil {

    private val rootPathStr = GsCommSDK.getSD_DIR_NEW()
    /**
     * Appended to rootPathStr, so every copied asset lands in rootPathStr + "/ota/" + fileName.
     */
    private val apkLocal = "/ota/"
    private val cmdInstall = "pm install -r "
    private val cmdUninstall = "pm uninstall "
    private val cmdPower = "input keyevent 26"
    //亮屏指令



    private val cachePath:String = GsAPP.get().cacheDir.path

    /**
     * 将 assest 文件拷贝移出到sd上
     * @param fileName  assest 文件名称
     */
    fun copy2Ex(fileName: String) {
        val open = GsAPP.get().assets.open(fileName)
        val targetF = File(rootPathStr + apkLocal + fileName)

        tryCatch {
            // The file is only pre-created when its folder is missing; otherwise FileOutputStream
            // creates or truncates it.
            if (!targetF.parentFile.exists()) {
                targetF.parentFile.mkdirs()
                targetF.createNewFile()
            }

            val fos = FileOutputStream(targetF)

            // Streams the asset in 1024-byte chunks; the streams are closed here only if the copy
            // succeeds.
            open.copyTo(fos, 1024)
            fos.flush()
            open.close()
            fos.close()
        }
    }


    fun installApk(apkPath: String):Boolean {
       val quotedPath = shellQuote(apkPath)
       // All three commands run as root, and the install counts as successful only when the
       // shell's success output is exactly "Success".
       return  ShellUtils.execCommandOnRoot("mount -o rw,remount /data","chmod 777 $quotedPath",cmdInstall+quotedPath).run {
            successMsg=="Success"
        }
    }

    private fun shellQuote(value: String): String {
        // Wraps the path in single quotes and turns each inner quote into '\'' so the shell keeps
        // it as one argument; a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'"
    }

    fun detale(){
        // Removes the whole storage root recursively, not just the /ota/ folder.
        File(rootPathStr).deleteRecursively()
    }

    fun unInstallApk() {
        val pAMFW=GsAPP.get().packageManager

        //获得包的信息
        val packageUnIn = pAMFW.getPackageArchiveInfo(rootPathStr+apkLocal+"install.apk", PackageManager.GET_ACTIVITIES)
            ?.applicationInfo?.packageName ?: return
        // Gets here only if the copied install.apk can be parsed, and uninstalls the package named
        // inside that archive.
        ShellUtils.execCommand(cmdUninstall+packageUnIn,true)
    }



    /**
     * 发送intent 跳转到其他APP
     * @param context   上下文
     * @param packageName   跳转到的app包名
     */
    fun jump2Install(context: Context, packageName: String?) {
        // A null or empty name does nothing.
        if (null == packageName || packageName.isEmpty()) return

        if (checkInstall(packageName)) {
            val intent = GsAPP.get().packageManager.getLaunchIntentForPackage(packageName)
            context.startActivity(intent)
        }
    }

    /**
     * 跳转到其他APP
     */
    fun jumpInstallApp() {
        val wm = GsAPP.get().getSystemService(WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val state = display.state
        // When the display is off, the power key event, the launch and the exit run together off
        // the current thread.
        if (state == Display.STATE_OFF) {//屏幕灭了, 点亮
            runOnBack{
                ShellUtils.execCommandOnRoot(cmdPower)
                jump2Install(currentActivity(), "com.veldenia.ota")
                AppManager.exitAPP()
            }
        } else {
            jump2Install(currentActivity(), "com.veldenia.ota")
            AppManager.exitAPP()
        }
    }


    fun isShouldInstall(){
        tryCatch {
            val packageNameInAsset =
                BufferedReader(InputStreamReader(GsAPP.get().assets.open("apkInfo.txt")))
                    .use { it.readLines() }.let {
                    StringBuilder().run {
                        for (line in it) {
                            append(line)
                        }
                        // The lines are joined with no separator and parsed as one ApkInfo JSON
                        // object.
                        Gson().fromJson<ApkInfo>(toString(), ApkInfo::class.java)
                    }

                }

            if (checkInstall(packageNameInAsset.packageName)) {
                GsAPP.get().packageManager.getPackageInfo(packageNameInAsset.packageName, 0).run {
                    // Versions are compared as strings, so any difference, including an older
                    // bundled version, triggers a reinstall.
                    if (this.versionName != packageNameInAsset.versionName) {
                        copy2Ex("install.apk");installApk(basePath() + "install.apk")
                    }
                }
            } else {
                // The package is not installed, so the bundled APK is copied and installed
                // unconditionally.
                copy2Ex("install.apk")
                installApk(basePath() + "install.apk")
            }


        }
    }


    //获得安装包路径
     fun  basePath():String{
         // Ends with "/", so callers append a bare file name such as "install.apk".
         return  rootPathStr + apkLocal
     }

    //获得缓存文件路径
    fun  cachePath():String{
        return cachePath
    }

    /**
     * @param packageName 包名 //包名
     * @return   是否安装  //是否安装
     */
    fun checkInstall(packageName: String?): Boolean {
        if (null == packageName || packageName.isEmpty())
            return false

        return try {
            // Both branches only test whether lookup succeeds; the returned info is discarded.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                //Android 版本 大于 N 的 调用另一方法
                GsAPP.get().packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES
                )
            } else {
                GsAPP.get().packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES
                )
            }
            true
        } catch (e: Exception) {
            Debug.d("包未安装")
            e.printStackTrace()
            false
        }

    }


}
