/*
 * Request body of three strings, appName, imei and installedVersion, which Gson writes under the
 * matching JSON keys. The class is Serializable and has no logic beyond its getters and setters.
 */
package com.synoza.store.bluestore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstallUpdateRequestModel implements Serializable {
    @Expose
    @SerializedName("appName")
    private String appName;
    @Expose
    @SerializedName("imei")
    private String imei;
    /**
     * Kept as a String, while the adapter compares version codes as parsed ints.
     */
    @Expose
    @SerializedName("installedVersion")
    private String installedVersion;

    public String getAppName() {
        return appName;
    }

    public String getImei() {
        return imei;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }
}
