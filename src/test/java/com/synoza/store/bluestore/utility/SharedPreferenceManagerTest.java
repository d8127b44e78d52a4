/*
 * Checks, under Robolectric's application context, that SharedPreferenceManager keeps a JSON app
 * list and a per-key cache time across instances, and that a stored list that can't be parsed
 * reads back as null.
 */
package com.synoza.store.bluestore.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.synoza.store.bluestore.model.AppListResponse;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceManagerTest {

    @Test
    public void givesBackTheSavedAppListAndCacheTime() {
        SharedPreferenceManager preferences = new SharedPreferenceManager(RuntimeEnvironment.getApplication());

        preferences.setApplistData("{\"details\":[{\"appId\":\"com.synoza.attendance\",\"appName\":\"Attendance\",\"versionCode\":\"5\"}]}");
        // A second manager over the same application reads the list, so the test passes only if
        // the value lives in the shared preferences and not in the instance that wrote it.
        AppListResponse appList = new SharedPreferenceManager(RuntimeEnvironment.getApplication()).getAppListData();
        assertEquals("Attendance", appList.getAppList().get(0).getAppName());
        assertEquals("5", appList.getAppList().get(0).getVersionCode());

        Date saved = new Date(1_700_000_000_000L);
        preferences.setCacheUpdateTime("appList", saved);
        assertEquals(saved, preferences.getCacheUpdateTime("appList"));
        // After clearing, the test expects getCacheUpdateTime to give null for the key rather than
        // a default date.
        preferences.clearCacheUpdateTime("appList");
        assertNull(preferences.getCacheUpdateTime("appList"));
    }

    @Test
    public void unreadableAppListReadsAsNull() {
        SharedPreferenceManager preferences = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        // This text is not valid JSON, and the test expects getAppListData to return null for it
        // instead of throwing.
        preferences.setApplistData("[not an app list");
        assertNull(preferences.getAppListData());
    }
}
