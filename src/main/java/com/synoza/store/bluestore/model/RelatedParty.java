/*
 * Gson target holding two strings, param1 and param2, and a list of Param3 title and value pairs
 * under the param3 key.
 */
package com.synoza.store.bluestore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelatedParty {
    @Expose
    @SerializedName("param1")
    private String param1;
    @Expose
    @SerializedName("param2")
    private String param2;
    /**
     * Defaults to null, so getParam3 returns null when the JSON has no param3 key; callers must
     * check it before iterating.
     */
    @Expose
    @SerializedName("param3")
    private List<Param3> param3 = null;

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public List<Param3> getParam3() {
        return param3;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(List<Param3> param3) {
        this.param3 = param3;
    }
}
