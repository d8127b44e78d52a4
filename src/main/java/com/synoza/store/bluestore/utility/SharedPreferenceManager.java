/*
 * Wraps one private SharedPreferences file for simple app values: the device IMEI, a date string,
 * a time string and cache timestamps keyed by names the caller chooses. It also holds an app list
 * stored as a JSON string and parsed back into AppListResponse with Gson. The constructor opens
 * the file and creates a single Editor that every setter and deleteItem reuse, and each of them
 * commits synchronously. Readers fall back to defaults or null when a key is missing or its JSON
 * cannot be parsed.
 */
package com.synoza.store.bluestore.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.synoza.store.bluestore.model.AppListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

public class SharedPreferenceManager {


    /**
     * Every instance opens this same file, so values written through one instance can be read
     * through another.
     */
    private static final String PREF_NAME = "GP_RADAR_PREF";

    // For universal data
    private static final String DEVICE_IMEI_NUMBER = "device_imei";

    private static final String DATE = "date";
    private static final String TIME = "time";

    private static final String SAMPLE_DATA_LIST = "BLUE_SAMPLE";


    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private Context mContext;
    private SharedPreferences mPreference;
    private SharedPreferences.Editor mEditor;


    public SharedPreferenceManager(Context context) {

        mContext = context;
        mPreference = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One Editor per instance. Every write path commits right after its put or remove, so
        // edits never pile up between calls.
        mEditor = mPreference.edit();

    }


    /********************************************
     *                                          *
     *      ----- Universal Part -----         *
     *                                          *
     *******************************************/

    // To clear cache update time
    public void clearCacheUpdateTime(String getCacheTimeKey) {
        // Cache time keys get a suffix: key "apps" is stored as "apps_CACHED_TIME". This suffix
        // must match the one in setCacheUpdateTime and getCacheUpdateTime.
        String pref_cached_time = getCacheTimeKey + "_CACHED_TIME";
        deleteItem(pref_cached_time);
    }


    // To clear cached quick sale data
    public void clearQuickErsSaleData(String getCacheTimeKey) {
        // Removes the given key as-is, with no suffix, unlike clearCacheUpdateTime.
        deleteItem(getCacheTimeKey);
    }


    // Item delete function
    public boolean deleteItem(String getKey) {
        mEditor.remove(getKey);
        // commit writes synchronously and returns whether the write succeeded.
        return mEditor.commit();
    }


    // To save Blue Sample Data
    public void setApplistData(String sampleDataList) {
        mEditor.putString(SAMPLE_DATA_LIST, sampleDataList);
        mEditor.commit();
    }


    // To get Blue Sample Data
    public AppListResponse getAppListData() {
        String sampleDataList = null;
        AppListResponse sampleDataListObj = null;
        try {
            sampleDataList = mPreference.getString(SAMPLE_DATA_LIST, null);
            // A missing or empty entry leaves the result null, and malformed JSON is caught below
            // and also gives null, so callers must handle null.
            if (!TextUtils.isEmpty(sampleDataList)) {
                sampleDataListObj = new Gson().fromJson(sampleDataList, AppListResponse.class);
            }
        } catch (Exception e) {
            sampleDataListObj = null;
        }
        return sampleDataListObj;
    }


    // To save Cache Update Time
    public void setCacheUpdateTime(String cacheTimeKey, Date updatedTime) {
        String pref_cached_time = cacheTimeKey + "_CACHED_TIME";
        // The Date is stored as Gson JSON, so it has to be read back through Gson as
        // getCacheUpdateTime does.
        String json = new Gson().toJson(updatedTime);
        mEditor.putString(pref_cached_time, json);
        mEditor.commit();
    }


    // To get Cache Update Time
    public Date getCacheUpdateTime(String cacheTimeKey) {
        Date updatedTime = null;
        String pref_cached_time = cacheTimeKey + "_CACHED_TIME";
        String strTme;
        try {
            // A missing key reads as an empty string. Any exception while parsing is caught and
            // gives null.
            strTme = mPreference.getString(pref_cached_time, "");
            Type type = new TypeToken<Date>() {
            }.getType();
            updatedTime = new Gson().fromJson(strTme, type);
        } catch (Exception e) {
            updatedTime = null;
        }
        return updatedTime;
    }

    // To save Device IMEI Code
    public void setDeviceIMEI(String imeiNumber) {
        mEditor.putString(DEVICE_IMEI_NUMBER, imeiNumber);
        mEditor.commit();
    }

    // To get Saved Device IMEI Code
    public String getDeviceIMEI() {
        // Returns the stored IMEI, or an empty string when none is saved or the saved value is
        // empty.
        String imeiNumber = mPreference.getString(DEVICE_IMEI_NUMBER, "");
        if (!TextUtils.isEmpty(imeiNumber)) {
            return imeiNumber;
        } else
            return "";
    }

    // To set today date
    public void setDate(String date) {
        mEditor.putString(DATE, date);
        mEditor.commit();
    }

    // To get today date
    public String getDate() {
        // This default comes back when no date has been saved.
        return mPreference.getString(DATE, "0000-00-00");
    }

    // To set currentTime
    public void setTime(String date) {
        mEditor.putString(TIME, date);
        mEditor.commit();
    }

    // To get currentTime
    public String getTime() {
        // This default comes back when no time has been saved.
        return mPreference.getString(TIME, "00:00:00");
    }
}
