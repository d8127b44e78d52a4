/*
 * Holds one row of the app list: a listed app's display name, its package name, the version
 * offered for download, the version found on the device, the APK download URL and an integer
 * button state. MainActivity builds these from the server's JSON, and ApplicationAdapter reads
 * them to draw each row.
 */
package com.synoza.store.bluestore;

public class AppInfo {

    private String appName;
    private String packageName;
    private String versionNumber;
    private String installedVersion;
    private String downloadUrl;
    /**
     * A value of 1 draws an Update button and 2 an Install button. Any other value, which is 0 as
     * MainActivity sets it, draws a disabled up-to-date button.
     */
    private int buttonState;


    public AppInfo(String appName, String packageName, String versionNumber, String installedVersion, String downloadUrl, int buttonState)
    {
        this.appName = appName;
        this.packageName = packageName;
        this.versionNumber = versionNumber;
        this.installedVersion = installedVersion;
        this.downloadUrl = downloadUrl;
        this.buttonState = buttonState;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getButtonState() {
        return buttonState;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }
}
