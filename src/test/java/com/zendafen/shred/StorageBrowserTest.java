/*
 * Robolectric tests of the file browser that MainActivity's home rows open. Row 1 starts
 * StorageActivity on internal storage. Its items fill in after setup, so the helpers wait for an
 * expected item count before asserting. A row tap enters a folder, a checkbox tap selects the row,
 * and the action-bar title shows either the path or the selection count. Further tests cover
 * shredding, select-all, the refused Android/data folder, the access request, and row 2, which
 * needs an SD card that a shadow reports only while sdCardFilesDir is set.
 */
package com.zendafen.shred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import app.model.FileItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageBrowserTest extends AppTest {

    /** Taps a home row and returns what it started. */
    private Intent homeRow(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        row(main.findViewById(R.id.home_view_recycler), position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private StorageActivity internalStorage(int count) throws Exception {
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class, homeRow(1)).setup().get();
        // The listing arrives after setup, so this waits until the expected number of items is
        // there.
        waitFor(() -> activity.items.size() == count);
        return activity;
    }

    private static int position(StorageActivity activity, String name) {
        // Rows are found by name so that tests do not depend on listing order; a missing name
        // fails with that name.
        for (int i = 0; i < activity.items.size(); i++) if (activity.items.get(i).displayName.equals(name)) return i;
        throw new AssertionError(name);
    }

    private static void check(StorageActivity activity, String name) {
        // Clicks the row's checkbox, not the row itself, because a row click enters a folder
        // instead of selecting it.
        row(activity.recyclerView, position(activity, name)).findViewById(R.id.isChecked).performClick();
    }

    private static String title(StorageActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString();
    }

    private static List<String> names(StorageActivity activity) {
        List<String> names = new ArrayList<>();
        for (FileItem item : activity.items) names.add(item.displayName + ":" + item.type);
        names.sort(null);
        return names;
    }

    @Test
    public void internalStorageListsItsFilesAndASingleTapEntersAFolder() throws Exception {
        storageAccess(true);
        file("a.txt", 10);
        file("Music/song.mp3", 2048);
        // Root holds a.txt and the Music folder, hence 2 items; the title is the root's own name,
        // not its full path.
        StorageActivity activity = internalStorage(2);
        String root = Environment.getExternalStorageDirectory().getName();
        assertEquals(root, title(activity));
        assertEquals(Arrays.asList("Music:Dir", "a.txt:File"), names(activity));

        row(activity.recyclerView, position(activity, "Music")).performClick();
        waitFor(() -> activity.items.size() == 1);
        assertEquals(Arrays.asList("song.mp3:File"), names(activity));
        // 2048 bytes show as 2KB, and the title appends the entered folder to the root name.
        assertEquals("2KB", activity.items.get(0).size);
        assertEquals(root + "/Music", title(activity));
    }

    @Test
    public void theTitleCountsTheSelectionAndShreddingRemovesItAndReloads() throws Exception {
        storageAccess(true);
        File a = file("a.txt", 10), b = file("b.txt", 20), c = file("c.txt", 30);
        StorageActivity activity = internalStorage(3);
        check(activity, "a.txt");
        check(activity, "b.txt");
        assertEquals(app.getString(R.string.selected_item) + "(2)", title(activity));
        // Checking a row again unchecks it, so after this second pair of taps nothing is selected
        // and the default title returns.
        check(activity, "a.txt");
        check(activity, "b.txt");
        assertEquals(activity.defaultTitle, title(activity));

        check(activity, "a.txt");
        check(activity, "c.txt");
        // Shredding asks first; the dialog's positive button starts it, and the list reloads down
        // to the one remaining file, b.txt.
        activity.findViewById(R.id.shred_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.items.size() == 1);
        assertEquals(app.getString(R.string.shredding_success_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        assertTrue(activity.selectedFiles.isEmpty());
        assertEquals(activity.defaultTitle, title(activity));
    }

    @Test
    public void selectAllChecksEveryRowAndCountsThemInTheTitle() throws Exception {
        storageAccess(true);
        file("a.txt", 10);
        file("b.txt", 20);
        file("Music/song.mp3", 30);
        StorageActivity activity = internalStorage(3);
        // After the menu click, idle() runs before the three checkboxes are read; checking one row
        // afterwards unchecks it and drops the count to 2.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        idle();
        for (int i = 0; i < 3; i++) assertTrue(((CheckBox) row(activity.recyclerView, i).findViewById(R.id.isChecked)).isChecked());
        assertEquals(app.getString(R.string.selected_item) + "(3)", title(activity));
        check(activity, "Music");
        assertEquals(app.getString(R.string.selected_item) + "(2)", title(activity));
    }

    @Test
    public void androidDataIsRefused() throws Exception {
        storageAccess(true);
        // Only Android/data exists, so the root lists one item, Android, and tapping it lists
        // data.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        StorageActivity activity = internalStorage(1);
        row(activity.recyclerView, 0).performClick();
        waitFor(() -> activity.items.get(0).displayName.equals("data"));
        String android = activity.currentPath;
        row(activity.recyclerView, 0).performClick();
        // The refused tap leaves nothing to wait for, so the test idles once and then checks that
        // currentPath is unchanged.
        idle();
        assertEquals("Android system does not allow to access this directory", ShadowToast.getTextOfLatestToast());
        assertEquals(android, activity.currentPath);
    }

    @Test
    public void withoutStorageAccessItAsksAndFinishesOnRefusal() {
        storageAccess(false);
        // PATH holds a path and a display name, the same two-element shape the SD card row sends.
        Intent intent = new Intent(app, StorageActivity.class).putExtra("PATH", new String[]{"/", "root"});
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2296, ask.requestCode);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /**
     * Shared by a test and ShadowSdCardContext. Null leaves getExternalFilesDirs to Robolectric,
     * and the SD card test resets it in finally so that later tests see no card.
     */
    private static File sdCardFilesDir;

    /** A device that reports the SD card's files dir beside the primary one, once the test sets it. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowSdCardContext extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // With a card set, the array holds the primary files dir first and the card's dir
            // second.
            return sdCardFilesDir == null ? super.getExternalFilesDirs(type) : new File[]{getExternalFilesDir(type), sdCardFilesDir};
        }
    }

    @Test
    @Config(shadows = ShadowSdCardContext.class)
    public void theExternalStorageRowNeedsAnSdCard() throws Exception {
        assertNull(homeRow(2));
        assertEquals("No External Storage Found!!", ShadowToast.getTextOfLatestToast());

        File card = new File("/storage/ABCD-1234");
        // /storage also lists the primary volume's emulated and self directories.
        File emulated = new File("/storage/emulated"), self = new File("/storage/self");
        sdCardFilesDir = new File(card, "Android/data/com.zendafen.shred/files");
        // Recorded so that cleanup removes /storage only when this test created it.
        boolean storageExisted = card.getParentFile().exists();
        // All three directories must be new; because of && short-circuiting, evaluation stops at
        // the first directory that cannot be made.
        assertTrue(card.mkdirs() && emulated.mkdir() && self.mkdir());
        try {
            Intent intent = homeRow(2);
            assertEquals(StorageActivity.class.getName(), intent.getComponent().getClassName());
            // PATH carries the card's path and its volume name, and the row is expected to set the
            // static storageType to "external".
            assertEquals(Arrays.asList(card.getPath(), "ABCD-1234"), Arrays.asList(intent.getStringArrayExtra("PATH")));
            assertEquals("external", StorageActivity.storageType);
        } finally {
            // The card's files dir is only named, never created on disk, so the card directory is
            // empty here and can be deleted.
            card.delete();
            emulated.delete();
            self.delete();
            sdCardFilesDir = null;
            if (!storageExisted) card.getParentFile().delete();
        }
    }
}
