/*
 * Walks through the app's start in one Robolectric test. It resolves the launcher intent, builds
 * the activity that intent names, lets the splash's one-second delay pass, then builds the
 * activity the splash started. It grants every permission that screen asks for and waits for the
 * list before printing each row and drawing screenshots. The server is stopped in finally even if
 * a step fails.
 */
package com.synoza.store.bluestore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import storeserver.StoreServer;

/**
 * The README's start (mvn test -Dtest=StartApp), not part of the test run: starts the store server
 * stand-in and the app on a device that has two of the store's apps installed, as its launcher
 * would, answers the permission dialog, and prints the list and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StoreServer server = StoreServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Device.install("com.synoza.field.sales", 10, "2.2");
            Device.install("com.synoza.attendance", 5, "1.5");
            // Sets the IMEI that CommonUtil.getIEMINumber reads from the shadow TelephonyManager.
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

            // The first class comes from the launcher intent rather than being named directly, so
            // the manifest's launcher entry decides which screen opens.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.versionName)).getText());
            screenshot(splash, "target/start-splash.png");
            // Moves the main looper's clock forward one second so the splash's delayed start runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // Robolectric records started activities instead of launching them, so the next screen
            // is built by hand from the recorded intent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("After a second it opened " + next.getComponent().getClassName() + "; splash finishing: " + splash.isFinishing());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(next), next).setup();
            Activity list = controller.get();

            // The list screen requests permissions during setup. Granting them makes later
            // permission checks pass, and onRequestPermissionsResult is called directly because
            // Robolectric shows no dialog to answer.
            ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
            System.out.println("Asked for " + Arrays.toString(request.requestedPermissions) + ": the user allows them");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // Pauses and resumes the screen, as happens when a permission dialog closes, so
            // anything tied to onResume runs with the permissions now held.
            controller.pause().resume();

            RecyclerView rows = list.findViewById(R.id.rvAppList);
            // The wait needs only a visible list with at least one laid-out row; the row count
            // depends on the server's catalogue.
            Wait.until(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0);
            System.out.println("App list (name | installed | server | button):");
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                System.out.println("  " + text(row, R.id.tvAppName) + " | " + text(row, R.id.tvInstallVer) + " | "
                        + text(row, R.id.tvCurrentVer) + " | " + text(row, R.id.btnDownload));
            }
            screenshot(list, "target/start-app-list.png");
            System.out.println("Screenshots: target/start-splash.png, target/start-app-list.png");
        } finally {
            server.stop();
        }
    }

    /**
     * The cast is unchecked because Class.forName returns a raw class; the intents passed here
     * name activity classes.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void screenshot(Activity activity, String file) throws IOException {
        // Idling first lets pending layout and posted work finish. The decor view is then drawn at
        // its laid-out size into an ARGB bitmap and written as PNG, which ignores the quality
        // value of 100.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
