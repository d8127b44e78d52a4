/*
 * Checks MainActivity through Robolectric. Most tests grant the three runtime permissions, set a
 * known IMEI, start a StoreServer and wait for the list. They then press row 0's buttons and check
 * started intents, toasts, dialog text, stored preferences and the server's install log. Two tests
 * run without the server or without the permissions to cover the failure paths.
 */
package com.synoza.store.bluestore.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.synoza.store.bluestore.Device;
import com.synoza.store.bluestore.R;
import com.synoza.store.bluestore.Wait;
import com.synoza.store.bluestore.utility.SharedPreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: the permission-request test compares against this array position by
     * position.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static final String IMEI = "356938035643809";

    StoreServer server;

    @After
    public void stopServer() {
        // The field is null when a test never started the server or stopped it itself.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Grants all three permissions before the activity exists, so the screen starts with them
     * held, whereas asksForMissingPermissionsAndFinishesWhenOneIsDenied starts with none.
     */
    static MainActivity startWithPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsTheServersAppsAndStoresTheImei() throws Exception {
        MainActivity activity = startListingTheServersApps();

        // The server's catalogue gives three items, only the first laid-out row's name is checked,
        // and the progress view must be gone once the list shows.
        assertEquals(3, activity.rvAppList.getAdapter().getItemCount());
        assertEquals("Field Sales", ((TextView) activity.rvAppList.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals(IMEI, new SharedPreferenceManager(activity).getDeviceIMEI());
    }

    MainActivity startListingTheServersApps() throws Exception {
        server = StoreServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Set before the activity starts, since the screen reads the IMEI through CommonUtil and
        // the tests expect that value in preferences and in the install log.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        MainActivity activity = startWithPermissions();
        Wait.until(() -> activity.rvAppList.getVisibility() == View.VISIBLE && activity.rvAppList.getChildCount() > 0);
        return activity;
    }

    @Test
    public void installDownloadsTheApkOpensTheInstallerAndLogsIt() throws Exception {
        MainActivity activity = startListingTheServersApps();
        activity.rvAppList.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        // Waits for both the installer intent and a server install log, because the log is a
        // separate call that can arrive after the intent.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null && !server.installLogs().isEmpty());

        // The download lands in a subfolder of external storage. The installer receives a content
        // Uri from the app's FileProvider authority, not a file Uri.
        File apk = new File(Environment.getExternalStorageDirectory(), "Blue Store/field-sales.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apks/field-sales.apk")), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(FileProvider.getUriForFile(activity, "com.synoza.store.bluestore.provider", apk), install.getData());
        // The progress dialog's text must read 100% once the whole file is written.
        assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progressText)).getText().toString());

        JsonObject log = server.installLogs().get(0);
        assertEquals("Field Sales", log.get("appName").getAsString());
        assertEquals(IMEI, log.get("imei").getAsString());
        // The app is not installed here, yet installedVersion is 4.0, the same version the splash
        // screen shows.
        assertEquals("4.0", log.get("installedVersion").getAsString());
    }

    @Test
    public void aFailedDownloadShowsTheToastAndStartsNothing() throws Exception {
        MainActivity activity = startListingTheServersApps();
        // Stopping the server after the list has loaded makes only the download fail; the null
        // keeps stopServer from stopping it a second time.
        server.stop();
        server = null;
        activity.rvAppList.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        // Only the toast's opening word is compared, and no installer intent may have been
        // started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void uninstallStartsTheSystemDeleteForThePackage() throws Exception {
        // Installed before launch so that row 0 shows its uninstall button, which the adapter
        // hides for apps not on the device.
        Device.install("com.synoza.field.sales", 10, "2.2");
        MainActivity activity = startListingTheServersApps();

        activity.rvAppList.getChildAt(0).findViewById(R.id.btnUnInstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.synoza.field.sales", delete.getDataString());
    }

    @Test
    public void aFailedCallHidesTheProgressAndTheList() throws Exception {
        // No server is started here, so the list call fails; the test waits for the progress view
        // to hide and then expects the list still hidden.
        MainActivity activity = startWithPermissions();
        Wait.until(() -> activity.progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.rvAppList.getVisibility());
    }

    @Test
    public void asksForMissingPermissionsAndFinishesWhenOneIsDenied() {
        // With no permissions granted, setup must request all three with code 1001 and keep the
        // progress view hidden while it waits.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(View.GONE, activity.progress.getVisibility());

        // One denied entry, here the middle one, is enough for the toast and for the activity to
        // finish.
        activity.onRequestPermissionsResult(1001, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Please accept permission to continue", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
