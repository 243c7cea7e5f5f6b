/*
 * Base for the Robolectric tests: setUpApp fetches the application and resets the static
 * StorageActivity.storageType, which would otherwise carry over from a test that switched it. file
 * writes test files, storageAccess sets the all-files app op for this app, and waitFor and idle
 * advance the main looper so LiveData posts, toasts and dialogs take effect. row and texts lay a
 * RecyclerView out to read its rows.
 */
package com.zendafen.shred;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: files on external storage, storage access, the main looper, rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        StorageActivity.storageType = "internal";
    }

    /** A file of size bytes that no wiping pass leaves, under external storage unless absolute. */
    protected static File file(String path, int size) throws IOException {
        File file = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        // Parent directories are created first; mkdirs does nothing when they already exist.
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Byte i holds i % 200 + 2, running 2 through 201 and repeating, so no byte is ever 0 or
        // 1, and a file found all zeros or all ones must have been overwritten.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i % 200 + 2);
        Files.write(file.toPath(), bytes);
        return file;
    }

    protected void storageAccess(boolean granted) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Runs the main looper, a double-tap timeout on, until done holds: background work posts there. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 10 ms real sleep plus 400 ms of looper time, about 3 s of wall
        // time; if done still fails after that, the assert below fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Lays the rows out as a screen would and returns the one at position. */
    protected static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        // getChildAt returns null past the last laid-out row, which is how texts knows to stop.
        return rows.getChildAt(position);
    }

    protected static List<String> texts(RecyclerView rows, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; row(rows, i) != null; i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
