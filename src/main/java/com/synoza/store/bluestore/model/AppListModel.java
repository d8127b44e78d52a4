/*
 * Holds one app entry from the server's JSON, which Gson maps field by field through the
 * @SerializedName keys. The adapter uses appId as the device package name for its install checks
 * and for uninstall. It parses versionCode as an int to compare with the installed version. It
 * also shows the app name, the version name and the three optional text fields.
 */
package com.synoza.store.bluestore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or an Integer, both serializable, so a whole entry can go through Java
 * serialization.
 */
public class AppListModel implements Serializable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("appId")
    private String appId;
    @Expose
    @SerializedName("apkName")
    private String apkName;
    @Expose
    @SerializedName("appName")
    private String appName;
    /**
     * Stored as text but compared as a number; the adapter's Integer.parseInt needs a plain
     * integer string here.
     */
    @Expose
    @SerializedName("versionCode")
    private String versionCode;
    @Expose
    @SerializedName("versionName")
    private String versionName;
    @Expose
    @SerializedName("downloadLink")
    private String downloadLink;
    /**
     * description, whatsNew and addInfo may each be null or empty. The adapter hides each empty
     * one and disables expansion when all three are empty.
     */
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("whatsNew")
    private String whatsNew;
    @Expose
    @SerializedName("addInfo")
    private String addInfo;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    public String getAddInfo() {
        return addInfo;
    }

    public String getApkName() {
        return apkName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWhatsNew(String whatsNew) {
        this.whatsNew = whatsNew;
    }
}
