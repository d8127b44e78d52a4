/*
 * Mutable record of appname, pname, versionName and versionCode, with no methods.
 */
package com.synoza.store.bluestore.model;

public class PInfo {
    public String appname;
    public String pname;
    public String versionName;
    public int versionCode;
}
