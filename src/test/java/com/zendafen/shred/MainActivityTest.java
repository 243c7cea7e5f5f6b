/*
 * Robolectric tests of MainActivity and its drawer destinations: the home row titles, drawer
 * navigation to Contact Us and About Us, Up opening the drawer on a top-level screen and Back
 * closing it, the Settings menu item, and Utils.formatSize. start builds the activity to resumed
 * and idles so the first navigation fragment is in place.
 */
package com.zendafen.shred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MainActivityTest extends AppTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View destination(MainActivity activity) {
        // The shown destination is the nav host's primary navigation fragment, and its root view
        // is what that fragment's onCreateView returned, a TextView or a RecyclerView here.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /** The drawer slides on each frame that the screen draws; Robolectric draws none. */
    private static void settle(MainActivity activity) {
        idle();
        // computeScroll runs the drawer slide that a drawn frame would otherwise drive, and the
        // idles around it run whatever it posts.
        activity.drawerLayout.computeScroll();
        idle();
    }

    @Test
    public void startShowsTheFourHomeRows() {
        RecyclerView rows = start().findViewById(R.id.home_view_recycler);
        // The home rows must appear in exactly this order.
        assertEquals(Arrays.asList(app.getString(R.string.media_files), app.getString(R.string.internal_storage),
                app.getString(R.string.external_storage), app.getString(R.string.about_us_whatsapp)),
                texts(rows, R.id.home_item_title));
    }

    @Test
    public void drawerShowsContactUsThenAboutUsWithThisApp() {
        MainActivity activity = start();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_contactus, 0);
        idle();
        // The toolbar title follows the destination's label from the menu.
        assertEquals(app.getString(R.string.menu_contact_us), activity.toolbar.getTitle().toString());
        assertEquals(app.getString(R.string.contact_us_text), ((TextView) destination(activity)).getText().toString());

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_aboutus, 0);
        idle();
        assertEquals(app.getString(R.string.menu_about_us), activity.toolbar.getTitle().toString());
        RecyclerView rows = (RecyclerView) destination(activity);
        // About Us has exactly one row, titled with app_name and typed with the package name.
        assertEquals(Arrays.asList(app.getString(R.string.app_name)), texts(rows, R.id.aboutus_item_title));
        assertEquals(Arrays.asList("com.zendafen.shred"), texts(rows, R.id.aboutus_item_type));
    }

    @Test
    public void upOnATopLevelDestinationOpensTheDrawerAndBackClosesIt() {
        MainActivity activity = start();
        // Home is top-level, so Up has nothing to pop; it opens the drawer and returns true.
        assertTrue(activity.onSupportNavigateUp());
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes the drawer and does not finish the activity.
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsInTheOptionsMenuStartsSettingsActivity() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sizesReadAsBytesKilobytesAndMegabytes() {
        // -1 is what getAvailableExternalMemorySize gives for unmounted storage; 2000 MB traces as
        // 2097152000 / 1024 / 1024 = 2000, then one comma at offset 1.
        assertEquals("-1B", Utils.formatSize(-1));
        assertEquals("1,023B", Utils.formatSize(1023));
        assertEquals("3KB", Utils.formatSize(3500));
        assertEquals("2,000MB", Utils.formatSize(2000L * 1024 * 1024));
    }
}
