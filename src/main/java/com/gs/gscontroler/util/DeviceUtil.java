/*
 * Reads device facts from android.os.Build, the resource configuration and /proc/cpuinfo. The
 * model and brand strings are compared exactly with the rockchip constants to classify the device.
 */
package com.gs.gscontroler.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 设备信息工具类:
 * isTablet () 是否为平板
 * getDeviceModel () 获取设备型号
 * getDeviceManufacturer () 获取设备生产商 
 */
public class DeviceUtil {
	
	//rockchip 扫地机类型信息
	public static final String rk3188="rk3188";

	public static final String rk3288="rk3288";

    /**
     * isSweeperDevice matches Build.MODEL against this list exactly and case-sensitively.
     */
    public static final List<String> DEVICE_MODELS = Arrays.asList(rk3188,rk3288);
    
    public static final String rockchip="rockchip";

	/**
	 * 获取CPU name
	 */
	public static String getCPU_Name() {
		FileReader mfr = null;
		BufferedReader mbr = null;
		try {
			mfr = new FileReader("/proc/cpuinfo");
			mbr = new BufferedReader(mfr);

			String line = mbr.readLine();
			// Only the first line of /proc/cpuinfo is used, and the text after the first colon and
			// whitespace is returned; for example, "Processor : X" gives "X". A line without that
			// separator throws ArrayIndexOutOfBoundsException, and an empty file gives a null line
			// and a NullPointerException. Neither is caught here.
			String cpuName = line.split(":\\s+", 2)[1];
            return cpuName;
        } catch (IOException e) {
                e.printStackTrace();
        } finally {
            if (mfr != null){
                try {
                    mfr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mbr != null){
                try {
                    mbr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // null is reached only after an IOException.
        return null;
    }

	/**
	 * 获取CPU abi
     * @return String
	 */
	public static String getCPU_ABI() {
        String CPU_ABI;
        // Below API 21 the single CPU_ABI field is used; otherwise the first entry of
        // SUPPORTED_ABIS, the most preferred ABI, is returned.
        if(Build.VERSION.SDK_INT<21)
            CPU_ABI= android.os.Build.CPU_ABI;
        else
            CPU_ABI=android.os.Build.SUPPORTED_ABIS[0];
        Debug.d("DeviceUtil",CPU_ABI);
        return CPU_ABI;
    }

	/**
	 * 是否当前为 平板模式
     *
	 */
	public static boolean isTablet(Context context) {

		// The large and xlarge screen-size buckets both count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 获取设备型号
     *
     * @return 型号
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备生产商
     *
     * @return 生产商
	 */
    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
	}

    /**
     * 获取品牌信息
     *
     * @return
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 是否搭载rockchip  cpu扫地机
     *
     * @return true if sweeper device , else false
     */
    public static boolean isSweeperDevice() {
        return DEVICE_MODELS.contains(getDeviceModel());
    }

    /**
     * 是否搭载rockchip  rk3288 cpu扫地机
     */
    public static boolean isRK3288Device() {
        return rk3288.equals(getDeviceModel());
    }

    public static boolean isRockchipBrand(){
        return rockchip.equals(getDeviceBrand());
    }


}
