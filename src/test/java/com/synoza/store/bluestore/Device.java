/*
 * Registers a PackageInfo with Robolectric's shadow package manager. getPackageInfo on the
 * application's PackageManager then returns these versions instead of throwing
 * NameNotFoundException.
 */
package com.synoza.store.bluestore;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * The device's part: apps that Robolectric's package manager reports installed.
 */
public final class Device {
    public static void install(String packageName, int versionCode, String versionName) {
        // Only the package name and the two version fields are filled in, and CommonUtil reads
        // just the versions.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionCode = versionCode;
        packageInfo.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }
}
