package com.synoza.store.bluestore.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Reads the device's IMEI and what the package manager knows of an app that may be installed.
 */
public class CommonUtil {

    // Needs READ_PHONE_STATE, which activity.MainActivity asks for before calling it.
    public static String getIEMINumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    // "0" when the app is not installed, as the older screen shows it.
    public static String getInstallVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        return packageInfo == null ? "0" : packageInfo.versionName;
    }

    // 0 when the app is not installed.
    public static int getInstallVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
