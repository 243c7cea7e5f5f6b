/*
 * Robolectric tests of shredding from FolderDetailActivity: each test writes files to a folder on
 * emulated external storage or on a fake SD card volume, opens the folder screen, selects rows
 * through their checkboxes or select-all, confirms the shred dialog and waits for the reload. The
 * checks cover which files vanish or keep their bytes, their MediaStore rows, the toast text, the
 * pattern each algorithm leaves and the document-tree prompt for the card.
 */
package com.zendafen.shred;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.preference.PreferenceManager;

import app.browse.AppPrefs;
import app.task.ShredTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class FolderShredTest extends AppTest {
    /**
     * A path of the shape Android gives removable volumes, so files here are handled as SD card
     * files; removeSdCard deletes it after every test.
     */
    private static final File SD_CARD = new File("/storage/1234-5678");

    @After
    public void removeSdCard() throws Exception {
        // Reverse order of the walked paths puts each file before its directory, so every
        // directory is empty by the time it is deleted; /storage goes last and stays if anything
        // else is in it.
        if (SD_CARD.exists()) Files.walk(SD_CARD.toPath()).map(java.nio.file.Path::toFile)
                .sorted(Collections.reverseOrder()).forEach(File::delete);
        SD_CARD.getParentFile().delete();
    }

    private FolderDetailActivity open(String folderPath) throws Exception {
        Intent intent = new Intent(app, FolderDetailActivity.class).putExtra("folderPath", folderPath)
                .putExtra("folderName", new File(folderPath).getName()).putExtra("module", "Images");
        FolderDetailActivity activity = Robolectric.buildActivity(FolderDetailActivity.class, intent).setup().get();
        // setup runs the lifecycle to resumed, but the listing arrives from the executor, so
        // opening waits until items is filled.
        waitFor(() -> !activity.items.isEmpty());
        return activity;
    }

    private static void check(FolderDetailActivity activity, int position) {
        row(activity.recyclerView, position).findViewById(R.id.checkbox).performClick();
    }

    /** Taps Shred and answers Yes. */
    private static void shred(FolderDetailActivity activity) {
        activity.findViewById(R.id.shred_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog must carry the shredding_message text before Yes is clicked.
        assertEquals(activity.getString(R.string.shredding_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static boolean uniform(File file, int value) throws Exception {
        for (byte b : Files.readAllBytes(file.toPath())) if (b != (byte) value) return false;
        return true;
    }

    private int mediaRows(File file) {
        // Counts MediaStore file rows whose _data column equals the path, to show that a shredded
        // file's media entry is gone too.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_data"}, "_data = ?", new String[]{file.getPath()}, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void selectingTwoOfThreeAndConfirmingShredsThem() throws Exception {
        File a = file("DCIM/Cam/a.jpg", 300), b = file("DCIM/Cam/b.jpg", 400), c = file("DCIM/Cam/c.jpg", 500);
        // kept holds the bytes of a, which stays unselected, for a byte-for-byte comparison
        // afterwards.
        byte[] kept = Files.readAllBytes(a.toPath());
        FolderDetailActivity activity = open(a.getParent() + "/");
        assertEquals(3, activity.items.size());
        check(activity, 0);
        check(activity, 1);
        shred(activity);
        // After a shred the folder is queried again, so items dropping to one row marks the end of
        // the work.
        waitFor(() -> activity.items.size() == 1);
        assertEquals(activity.getString(R.string.shredding_success_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(a.getPath(), activity.items.get(0).path);
        assertFalse(b.exists() || c.exists());
        assertEquals(0, mediaRows(b) + mediaRows(c));
        assertArrayEquals(kept, Files.readAllBytes(a.toPath()));
    }

    @Test
    public void keptFilesAreOverwrittenWholeAfterSelectAll() throws Exception {
        // keep_files leaves the files in place after overwriting, which lets the test read what
        // algorithm 1 wrote: every byte 1 and the length unchanged.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("algorithm", "1").putString("type", "keep_files").commit();
        File a = file("DCIM/Cam/a.jpg", 300), b = file("DCIM/Cam/b.jpg", 400);
        FolderDetailActivity activity = open(a.getParent() + "/");
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        shred(activity);
        // The files stay here, so the toast, not the row count, signals that the shred finished.
        waitFor(() -> activity.getString(R.string.shredding_success_one).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, a.length());
        assertEquals(400, b.length());
        assertTrue(uniform(a, 1) && uniform(b, 1));
    }

    @Test
    public void nothingSelectedOnlyToasts() throws Exception {
        File a = file("DCIM/Cam/a.jpg", 300);
        FolderDetailActivity activity = open(a.getParent() + "/");
        activity.findViewById(R.id.shred_button).performClick();
        assertEquals(activity.getString(R.string.select_item_message), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachAlgorithmsPassesLeaveItsLastPattern() throws Exception {
        // Each algorithm value is run straight through shredWithAlgorithm, with no activity,
        // listener or UI involved.
        for (String algorithm : new String[]{"0", "1", "random", "british_hmg", "dod_3pass", "russian_gost", "schneier_algo", "german_vsitr"}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("algorithm", algorithm).commit();
            // One byte past BUFFER_SIZE, so the pattern has to reach beyond the first buffer's
            // worth of data for the file to read as uniform.
            File file = file("Docs/" + algorithm + ".bin", ShredTask.BUFFER_SIZE + 1);
            ShredTask task = new ShredTask(app, null, new ArrayList<>());
            String message = task.resultMessage;
            task.shredWithAlgorithm(file);
            assertEquals(ShredTask.BUFFER_SIZE + 1, file.length());
            byte first = Files.readAllBytes(file.toPath())[0];
            boolean uniform = uniform(file, first);
            // Only 0, 1 and german_vsitr may end uniform and every other algorithm must leave
            // mixed bytes; for 0 and 1 the uniform byte must equal the algorithm's number.
            assertEquals(algorithm, algorithm.equals("0") || algorithm.equals("1") || algorithm.equals("german_vsitr"), uniform);
            if (!algorithm.equals("german_vsitr") && uniform) assertEquals(algorithm, Integer.parseInt(algorithm), first);
            assertEquals(message, task.resultMessage);
        }
    }

    @Test
    public void dod3PassShredsEmptyFilesOnTheDeviceAndOnTheSdCard() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("algorithm", "dod_3pass").commit();
        // A tree URI for the card volume is stored up front, so the SD card round of the loop gets
        // through without the tree prompt.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("treeUri", DocumentsContract
                .buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:").toString()).commit();
        // Two rounds with a zero-length file, one on the device and one on the card; each folder
        // also gets a 400-byte b.jpg that must stay listed.
        for (File empty : new File[]{file("DCIM/Cam/a.jpg", 0), file(SD_CARD + "/DCIM/a.jpg", 0)}) {
            file(empty.getParent() + "/b.jpg", 400);
            FolderDetailActivity activity = open(empty.getParent() + "/");
            // The listing order is not assumed; the row whose path is the empty file is the one
            // checked.
            check(activity, activity.items.get(0).path.equals(empty.getPath()) ? 0 : 1);
            shred(activity);
            waitFor(() -> activity.items.size() == 1);
            assertEquals(activity.getString(R.string.shredding_success_dod_3pass), ShadowToast.getTextOfLatestToast());
            assertFalse(empty.exists());
        }
    }

    @Test
    public void aDoubleTapOpensTheFileThroughTheFileProvider() throws Exception {
        File a = file("DCIM/Cam/a.jpg", 300);
        FolderDetailActivity activity = open(a.getParent() + "/");
        // Two clicks with no looper time in between count as a double tap, which starts a view
        // intent for the file.
        row(activity.recyclerView, 0).performClick();
        row(activity.recyclerView, 0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // The file is handed out as a content URI through the app's provider authority, with a
        // path that ends in the file's real path.
        assertEquals("com.zendafen.shred.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith(a.getPath()));
    }

    @Test
    public void onTheSdCardTheTreeIsAskedForThenFilesAreShreddedThroughIt() throws Exception {
        File a = file(SD_CARD + "/DCIM/a.jpg", 300), b = file(SD_CARD + "/DCIM/b.jpg", 400);
        byte[] kept = Files.readAllBytes(b.toPath());
        FolderDetailActivity activity = open(a.getParent() + "/");
        check(activity, activity.items.get(0).path.equals(a.getPath()) ? 0 : 1);
        shred(activity);
        // With no tree stored, the first shred shows a question dialog instead of shredding;
        // accepting it asks for a document tree with request code 42 and switches storageType to
        // external.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        assertEquals(42, pick.requestCode);
        assertEquals("external", StorageActivity.storageType);
        // a is not all zeros, so it was not wiped before a tree was granted.
        assertFalse(uniform(a, 0));

        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
        // Returning the picked tree stores it in AppPrefs; the selection of a made before the
        // prompt still holds, so the second shred goes through the tree and removes only a.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree, AppPrefs.getInstance(activity).getTreeUri());
        shred(activity);
        waitFor(() -> activity.items.size() == 1);
        assertEquals(activity.getString(R.string.shredding_success_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists());
        assertEquals(b.getPath(), activity.items.get(0).path);
        assertArrayEquals(kept, Files.readAllBytes(b.toPath()));
    }
}
