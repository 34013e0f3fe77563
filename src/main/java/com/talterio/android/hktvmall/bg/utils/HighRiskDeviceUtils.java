/*
 * Flags the device as high risk when its lowercased brand, model and manufacturer string contains
 * any entry of HKTVmallHostConfig.APP_HIGH_RISK_DEVICES.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.os.Build;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

public class HighRiskDeviceUtils {
    public static boolean checkHighRiskDevice(){
        String deviceInfo = String.format("%s %s %s" , Build.BRAND , Build.MODEL , Build.MANUFACTURER).toLowerCase();
        LogUtils.d("HIGHRISK" , deviceInfo);
        for(int i = 0; i < HKTVmallHostConfig.APP_HIGH_RISK_DEVICES.size() ; i ++){
            // Matching is a case-insensitive substring test, so an empty entry matches every
            // device.
            if(deviceInfo.contains(HKTVmallHostConfig.APP_HIGH_RISK_DEVICES.get(i).toLowerCase())){
                return true;
            }
        }
        return false;
    }
}
