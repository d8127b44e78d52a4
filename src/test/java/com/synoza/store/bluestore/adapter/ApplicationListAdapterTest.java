/*
 * Tests ApplicationListAdapter on its own inside a plain Activity. show builds a RecyclerView with
 * a linear layout manager, gives it the apps and a listener that records clicks as text, and idles
 * the looper so rows are laid out. Versions installed through Device decide each row's label,
 * background and click action. The other tests open rows and rebind holders to check that at most
 * one row is expanded at a time.
 */
package com.synoza.store.bluestore.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synoza.store.bluestore.Device;
import com.synoza.store.bluestore.R;
import com.synoza.store.bluestore.model.AppListModel;
import com.synoza.store.bluestore.utility.retrofitclient.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ApplicationListAdapterTest {
    /**
     * Each forwarded click is stored as "install <id>" or "update <id>", in the order it was
     * clicked.
     */
    private final List<String> clicks = new ArrayList<>();
    private final ItemClickListener listener = new ItemClickListener() {
        @Override
        public void onItemInstallClickListener(AppListModel appListModel) {
            clicks.add("install " + appListModel.getAppId());
        }

        @Override
        public void onItemUpdateClickListener(AppListModel appListModel) {
            clicks.add("update " + appListModel.getAppId());
        }
    };

    /**
     * The name equals the id, and every app offers version code 5 named 1.5, so only the installed
     * version differs between rows. Blank or null text fields decide which detail sections hide.
     */
    private static AppListModel app(String appId, String description, String whatsNew, String addInfo) {
        AppListModel app = new AppListModel();
        app.setAppId(appId);
        app.setAppName(appId);
        app.setVersionCode("5");
        app.setVersionName("1.5");
        app.setDescription(description);
        app.setWhatsNew(whatsNew);
        app.setAddInfo(addInfo);
        return app;
    }

    private RecyclerView show(Activity activity, AppListModel... apps) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // List.of is immutable, so the apps are copied into an ArrayList before they reach the
        // adapter.
        list.setAdapter(new ApplicationListAdapter(activity, new ArrayList<>(List.of(apps)), listener));
        activity.setContentView(list);
        // Idling lets layout run, so the rows exist as children before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow remembers the resource a drawable was created from, which lets
     * backgrounds and icons be compared with R.drawable ids.
     */
    private static int createdFrom(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void labelAndClickFollowTheInstalledVersionCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Codes 3, 5 and 7 are below, equal to and above the offered 5. "absent" is not installed
        // at all and shows an installed version of 0.
        Device.install("lower", 3, "1.3");
        Device.install("equal", 5, "1.5");
        Device.install("higher", 7, "1.7");
        RecyclerView list = show(activity,
                app("absent", "", "", ""), app("lower", "", "", ""), app("equal", "", "", ""), app("higher", "", "", ""));

        // Only a lower installed code gives Update, while an equal or higher code gives No update.
        // The recorded clicks show that only Install and Update forward a click.
        String[] labels = {"Install", "Update", "No update", "No update"};
        int[] backgrounds = {R.drawable.install_background, R.drawable.update_background, R.drawable.no_update_background, R.drawable.no_update_background};
        String[] installed = {"0", "1.3", "1.5", "1.7"};
        for (int row = 0; row < 4; row++) {
            View button = list.getChildAt(row).findViewById(R.id.btnDownload);
            assertEquals(labels[row], text(list, row, R.id.btnDownload));
            assertEquals(backgrounds[row], createdFrom(button.getBackground()));
            assertEquals(installed[row], text(list, row, R.id.tvInstallVer));
            assertEquals("1.5", text(list, row, R.id.tvCurrentVer));
            // The uninstall button appears only when the package is on the device.
            assertEquals(row == 0 ? View.GONE : View.VISIBLE, list.getChildAt(row).findViewById(R.id.btnUnInstall).getVisibility());
            button.performClick();
        }
        assertEquals(List.of("install absent", "update lower"), clicks);
    }

    @Test
    public void openingARowShowsItsDetailsAndClosesTheOneOpenBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "second" has a description but a blank what's-new and null extra info. "bare" has no
        // text at all, so it shows no details toggle and its name row takes no clicks.
        RecyclerView list = show(activity,
                app("first", "About first", "New in first", "More on first"), app("second", "About second", "", null), app("bare", "", null, ""));
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        View bare = list.getChildAt(2);
        assertEquals(View.GONE, bare.findViewById(R.id.showOrHideAdInfo).getVisibility());
        assertFalse(bare.findViewById(R.id.nameLayout).hasOnClickListeners());

        // Opening a row switches its label to See less, turns the arrow up and shows each section
        // that has text.
        first.findViewById(R.id.nameLayout).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("See less", text(list, 0, R.id.seeDetailsBtn));
        assertEquals(R.drawable.arrow_up, createdFrom(((ImageView) first.findViewById(R.id.arrowIcon)).getDrawable()));
        assertEquals(View.VISIBLE, first.findViewById(R.id.additionalInfo).getVisibility());

        second.findViewById(R.id.nameLayout).performClick();
        // Closing the previously open row goes through a rebind, so the looper is idled and the
        // children are fetched again, since a row may now be a different view.
        shadowOf(Looper.getMainLooper()).idle();
        View firstNow = list.getChildAt(0);
        assertEquals(View.GONE, firstNow.findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("See more", text(list, 0, R.id.seeDetailsBtn));
        assertEquals(R.drawable.arrow_down, createdFrom(((ImageView) firstNow.findViewById(R.id.arrowIcon)).getDrawable()));
        View secondNow = list.getChildAt(1);
        assertEquals(View.VISIBLE, secondNow.findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("About second", text(list, 1, R.id.description));
        // A blank what's-new and a null extra info both hide their sections.
        assertEquals(View.GONE, secondNow.findViewById(R.id.whatsNewTile).getVisibility());
        assertEquals(View.GONE, secondNow.findViewById(R.id.additionalInfo).getVisibility());

        // Tapping the open row again closes it, which leaves no row open.
        secondNow.findViewById(R.id.nameLayout).performClick();
        assertEquals(View.GONE, secondNow.findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("See more", text(list, 1, R.id.seeDetailsBtn));
    }

    @Test
    public void aReusedHolderShowsWhetherItsNewRowIsOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = show(activity, app("first", "About first", "", ""), app("second", "About second", "", ""));
        list.getChildAt(0).findViewById(R.id.nameLayout).performClick();
        RecyclerView.ViewHolder openHolder = list.getChildViewHolder(list.getChildAt(0));
        RecyclerView.ViewHolder otherHolder = list.getChildViewHolder(list.getChildAt(1));

        // The open state follows the position, not the holder. The holder that showed open row 0
        // shows closed when bound to position 1, and the other holder opens when bound to position
        // 0.
        list.getAdapter().onBindViewHolder(openHolder, 1);
        assertEquals(View.GONE, openHolder.itemView.findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("See more", ((TextView) openHolder.itemView.findViewById(R.id.seeDetailsBtn)).getText().toString());

        list.getAdapter().onBindViewHolder(otherHolder, 0);
        assertEquals(View.VISIBLE, otherHolder.itemView.findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("See less", ((TextView) otherHolder.itemView.findViewById(R.id.seeDetailsBtn)).getText().toString());
    }
}
