/*
 * Robolectric tests of the media tiles on HomeActivity and the folder list they open. A tile tap
 * is expected to start LoadFoldersActivity with a "module" extra. That activity groups the
 * matching files by parent folder, shows a count and size per row with totals above, and a folder
 * tap starts FolderDetailActivity with the folder's path, name and module. Other tests cover the
 * Documents filter, the empty view, the fifth tile that only toasts, and the all-files-access
 * request that must be granted before a tile opens anything.
 */
package com.zendafen.shred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MediaFoldersTest extends AppTest {

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static void tap(Activity activity, int position) {
        row(activity.findViewById(R.id.base_recycler_view), position).performClick();
    }

    private LoadFoldersActivity folders(String module) {
        // Starts the folder list straight from an intent carrying the same "module" extra a tile
        // sends, skipping the home screen and its access check.
        Intent intent = new Intent(app, LoadFoldersActivity.class).putExtra("module", module);
        return Robolectric.buildActivity(LoadFoldersActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theImagesTileListsEachFolderWithItsCountAndSizeAndAFolderOpensItsFiles() throws Exception {
        storageAccess(true);
        // Camera holds 2048 + 1024 bytes and Pictures 3072, so both rows read 3KB and the
        // 6144-byte total reads 6KB; the mp3 must stay out of the Images module.
        file("DCIM/Camera/a.jpg", 2048);
        file("DCIM/Camera/b.png", 1024);
        file("Pictures/c.jpg", 3072);
        file("Music/d.mp3", 9000);
        HomeActivity home = home();
        // Row 0 is the Images tile; the intent it started is replayed below into a real
        // LoadFoldersActivity.
        tap(home, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Images", intent.getStringExtra("module"));

        LoadFoldersActivity activity = Robolectric.buildActivity(LoadFoldersActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.base_recycler_view);
        // Pictures is expected before Camera, which makes Camera position 1 for the tap further
        // down.
        assertEquals(Arrays.asList("Pictures", "Camera"), texts(rows, R.id.folderName));
        assertEquals(Arrays.asList("1 Media", "2 Media"), texts(rows, R.id.folderMediaCount));
        assertEquals(Arrays.asList("3KB", "3KB"), texts(rows, R.id.folderSize));
        assertEquals(app.getString(R.string.total_size) + " 6KB", text(activity, R.id.txt_totalMediaSize));
        assertEquals(app.getString(R.string.number_of_files) + " 3", text(activity, R.id.txt_noOfFiles));
        assertEquals(app.getString(R.string.number_of_folders) + " 2", text(activity, R.id.txt_noOfFolders));

        tap(activity, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The path extra is the external storage root plus the folder, with a trailing slash.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/Camera/", detail.getStringExtra("folderPath"));
        assertEquals("Camera", detail.getStringExtra("folderName"));
        assertEquals("Images", detail.getStringExtra("module"));
    }

    @Test
    public void documentsKeepOnlyTheListedMimeTypes() throws Exception {
        // Only the pdf and the txt pass the Documents filter, so the single Docs row counts 2 of
        // the 4 files.
        file("Docs/a.pdf", 10);
        file("Docs/b.txt", 20);
        file("Docs/c.jpg", 30);
        file("Docs/d.mp3", 40);
        LoadFoldersActivity activity = folders("Documents");
        RecyclerView rows = activity.findViewById(R.id.base_recycler_view);
        assertEquals(Arrays.asList("2 Media"), texts(rows, R.id.folderMediaCount));
    }

    @Test
    public void anEmptyCollectionShowsTheEmptyView() throws Exception {
        // The only file is an image, so the Video module finds nothing: the empty view shows and
        // the folder count is 0.
        file("Docs/c.jpg", 30);
        LoadFoldersActivity activity = folders("Video");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(app.getString(R.string.number_of_folders) + " 0", text(activity, R.id.txt_noOfFolders));
    }

    @Test
    public void theFifthTileOnlyToasts() {
        storageAccess(true);
        HomeActivity home = home();
        tap(home, 4);
        assertEquals(app.getString(R.string.feature_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutStorageAccessTheTapAsksAndOpensTheFoldersOnlyOnceGranted() {
        storageAccess(false);
        HomeActivity home = home();
        // Row 2 is the Video tile, as the module checked at the end shows.
        tap(home, 2);
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.getAction());
        assertEquals(2296, ask.requestCode);
        // Robolectric records the for-result start among the plain started activities too; taking
        // it off here lets the next line prove nothing else started.
        assertEquals(ask.intent, shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A cancelled result opens nothing; access is then granted before the OK result arrives,
        // and only then does the Video folder list start.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        storageAccess(true);
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("Video", shadowOf(home).getNextStartedActivity().getStringExtra("module"));
    }
}
