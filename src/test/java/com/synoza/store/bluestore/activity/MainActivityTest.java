package com.synoza.store.bluestore.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.synoza.store.bluestore.R;
import com.synoza.store.bluestore.Wait;
import com.synoza.store.bluestore.utility.SharedPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    StoreServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    static MainActivity startWithPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsTheServersAppsAndStoresTheImei() throws Exception {
        server = StoreServer.start();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        MainActivity activity = startWithPermissions();
        Wait.until(() -> activity.rvAppList.getVisibility() == View.VISIBLE && activity.rvAppList.getChildCount() > 0);

        assertEquals(3, activity.rvAppList.getAdapter().getItemCount());
        assertEquals("Field Sales", ((TextView) activity.rvAppList.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals("356938035643809", new SharedPreferenceManager(activity).getDeviceIMEI());
    }

    @Test
    public void aFailedCallHidesTheProgressAndTheList() throws Exception {
        MainActivity activity = startWithPermissions();
        Wait.until(() -> activity.progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.rvAppList.getVisibility());
    }

    @Test
    public void asksForMissingPermissionsAndFinishesWhenOneIsDenied() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(View.GONE, activity.progress.getVisibility());

        activity.onRequestPermissionsResult(1001, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Please accept permission to continue", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
