/*
 * One title and value pair read from the JSON keys paramTitle and paramValue; RelatedParty holds a
 * list of these under its param3 key.
 */
package com.synoza.store.bluestore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Param3 {

    @Expose
    @SerializedName("paramTitle")
    private String paramTitle;
    @Expose
    @SerializedName("paramValue")
    private String paramValue;

    public String getParamTitle() {
        return paramTitle;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamTitle(String paramTitle) {
        this.paramTitle = paramTitle;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

}
