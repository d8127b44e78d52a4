/*
 * Runs MainActivity against a locally started StoreServer. Setup marks two catalogue apps as
 * installed, grants storage permission, launches the screen and pumps the main looper until three
 * rows exist. Each test then reads rows, rebinds a holder or clicks a button, and the server is
 * stopped after every test.
 */
package com.synoza.store.bluestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/**
 * The older list screen, started with the storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
    private StoreServer server;
    private MainActivity activity;
    private RecyclerView rows;

    @Before
    public void startTheScreen() throws Exception {
        server = StoreServer.start();
        // 2.2 is below the server's 2.4 and 1.0.3 matches it, so rows 0 and 2 show Update and Up
        // to date. The uninstalled app in row 1 shows Install with installed version 0.
        Device.install("com.synoza.field.sales", 10, "2.2");
        Device.install("com.synoza.notice.board", 3, "1.0.3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows = activity.findViewById(R.id.applicationRecyclerView);
        Wait.until(() -> rows.getChildCount() == 3);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The child index equals the adapter position only while the list is unscrolled; the h1000dp
     * qualifier leaves room for all three rows.
     */
    private String text(int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCatalogueWithUpdateInstallAndUpToDate() {
        assertTrue(rows.isShown());
        assertEquals("Field Sales", text(0, R.id.appName));
        assertEquals("2.4", text(0, R.id.downloadedVersionCode));
        assertEquals("2.2", text(0, R.id.installedVersionCode));
        assertEquals("Update", text(0, R.id.update));
        assertEquals("Attendance", text(1, R.id.appName));
        assertEquals("0", text(1, R.id.installedVersionCode));
        assertEquals("Install", text(1, R.id.update));
        assertEquals("1.0.3", text(2, R.id.downloadedVersionCode));
        assertEquals("1.0.3", text(2, R.id.installedVersionCode));
        assertEquals("Up to date", text(2, R.id.update));
    }

    @Test
    public void aRowReusedForAnUpToDateAppCannotDownloadTheAppItShowedBefore() {
        // This holder last showed row 0's Update action. Rebinding it to position 2 must change
        // the label and also disable the button and remove its listener, or a tap would still
        // start row 0's download.
        ApplicationAdapter.ViewHolder holder = (ApplicationAdapter.ViewHolder) rows.getChildViewHolder(rows.getChildAt(0));
        rows.getAdapter().onBindViewHolder(holder, 2);
        assertEquals("Up to date", holder.update.getText().toString());
        assertFalse(holder.update.isEnabled());
        assertFalse(holder.update.hasOnClickListeners());
    }

    @Test
    public void installDownloadsTheApkAndOpensTheInstaller() throws Exception {
        rows.getChildAt(1).findViewById(R.id.update).performClick();
        // The download runs on another thread, so the main looper is pumped until the installer
        // intent has been recorded.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        File apk = new File(Environment.getExternalStorageDirectory(), "Attendance.apk");
        // The saved file is named after the app and must equal the served APK byte for byte; the
        // installer intent then gets that file's Uri.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apks/attendance.apk")), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
