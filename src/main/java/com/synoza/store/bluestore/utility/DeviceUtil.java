package com.synoza.store.bluestore.utility;

import android.content.Context;

public class DeviceUtil {

    // This app's own version name, from its manifest.
    public static String getAppVersion(Context context) {
        return CommonUtil.getInstallVersionName(context, context.getPackageName());
    }
}
