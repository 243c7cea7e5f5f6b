/*
 * Checks that the settings screen and ShredTask share the "algorithm" and "type" preferences.
 * Values picked on the screen are what a newly built ShredTask reads, and a stored algorithm the
 * task does not know gives no result message and leaves the files untouched.
 */
package com.zendafen.shred;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import app.model.FileItem;
import app.task.ShredTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsTest extends AppTest {

    private static void choose(ListPreference preference, String value) {
        // Acts like a user pick: the change listener sees the value first, and the value is stored
        // only if the listener accepts it.
        if (preference.callChangeListener(value)) preference.setValue(value);
    }

    @Test
    public void algorithmAndTypeChosenOnTheScreenAreWhatShredTaskReads() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference algorithm = fragment.findPreference("algorithm");
        choose(algorithm, "german_vsitr");
        choose(fragment.findPreference("type"), "keep_files");
        assertEquals("German VSITR (7 passes)", algorithm.getSummary().toString());

        // The task reads the preferences when it is constructed, so a null listener and an empty
        // list are enough here; the task is never run.
        ShredTask task = new ShredTask(activity, null, new ArrayList<>());
        assertEquals("german_vsitr", task.algorithm);
        assertEquals("keep_files", task.shredType);
        assertEquals(activity.getString(R.string.shredding_success_german_vsitr), task.resultMessage);
    }

    @Test
    public void anUnknownStoredAlgorithmHasNoMessageAndShredsNothing() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("algorithm", "rot13").putString("type", "keep_files").commit();
        File file = file("Docs/a.txt", 300);
        byte[] before = Files.readAllBytes(file.toPath());
        FileItem item = new FileItem("a.txt", "300", "File", file.getPath());
        // The file is selected, so the unchanged bytes below come from the unknown algorithm and
        // not from a missing selection.
        item.selected = true;
        List<String> messages = new ArrayList<>();
        ShredTask task = new ShredTask(app, (message, files) -> messages.add(message), Collections.singletonList(item));
        assertNull(task.resultMessage);
        task.run();
        // run still reports once, passing the null message to the listener.
        assertEquals(Collections.singletonList(null), messages);
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }
}
