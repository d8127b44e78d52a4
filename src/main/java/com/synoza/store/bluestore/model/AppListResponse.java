/*
 * Wraps the server's "details" array as AppListModel entries; the list starts empty rather than
 * null until Gson or setAppList replaces it.
 */
package com.synoza.store.bluestore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppListResponse {
    @Expose
    @SerializedName("details")
    private ArrayList<AppListModel> appList = new ArrayList<>();

    public ArrayList<AppListModel> getAppList() {
        return appList;
    }

    public void setAppList(ArrayList<AppListModel> appList) {
        this.appList = appList;
    }


}
