/*
 * Directory browser over storage: onCreate takes the start path and title from the PATH extra,
 * wires the list, the shred button and StorageItemClickListener, then loads the directory through
 * StorageHelper once write access is held or granted. StorageHelper posts the listing to files,
 * which StorageDataObserver hands back to this activity. selectedFiles holds the picked FileItems
 * alongside their selected flags, selectAll shows their count in the title, and onShredFinished
 * clears both.
 */
package com.zendafen.shred;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StorageAdapter;
import app.browse.FilesListener;
import app.model.FileItem;
import app.shred.ui.ActivityHelper;
import app.shred.ui.BaseActivity;
import app.shred.ui.StorageDataObserver;
import app.shred.ui.StorageHelper;
import app.shred.ui.StorageItemClickListener;
import app.shred.ui.StoragePermissionCallback;
import app.touch.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses one storage directory by directory. The PATH extra holds the start path and its title.
 */
public class StorageActivity extends BaseActivity implements StorageAdapter.StorageListener, FilesListener {
    /** "internal" shreds through files, "external" through the SD card's document URIs. */
    public static String storageType = "internal";

    /**
     * Kept in step with each item's selected flag; selectAll relies on that to avoid adding a file
     * twice.
     */
    public List<FileItem> selectedFiles = new ArrayList<>();
    public String defaultTitle, currentPath, currentTitle;
    public StorageHelper storageHelper;
    public StorageAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        // PATH must carry at least two strings, the path first and the title second; without the
        // extra this line throws.
        String[] path = getIntent().getStringArrayExtra("PATH");
        currentPath = path[0];
        // defaultTitle is kept so the bar can return to it once a shred drops the selection.
        currentTitle = defaultTitle = path[1];
        setActionBarTitle(currentTitle);
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new ItemClickSupport(recyclerView).listener = new StorageItemClickListener(this);
        adapter = new StorageAdapter(this, this, items);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.shred_button).setOnClickListener(new ActivityHelper(this));
        storageHelper = new StorageHelper();
        storageHelper.files.observe(this, new StorageDataObserver(this));
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (hasStoragePermission(perms[0])) {
            storageHelper.loadDirectory(currentPath, this);
        } else {
            // Without access, loading waits for StoragePermissionCallback or for onActivityResult.
            requestStoragePermission(this, perms, new StoragePermissionCallback(this));
        }
    }

    public void updateTitle(String title) {
        setActionBarTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From Android 11 on, the all-files access screen answers here.
        if (requestCode == 2296) {
            if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                storageHelper.loadDirectory(currentPath, this);
            } else {
                // Without access the screen can list nothing, so refusing it closes the screen.
                finish();
            }
        }
    }

    /**
     * Called by the ShredTask with its result message: closes the dialog, shows the message,
     * clears the selection and reloads the directory.
     */
    @Override
    public void onShredFinished(String message, List<FileItem> files) {
        // Runs on the UI thread because the shred task reports from the background; the selection
        // is dropped before reloading since its FileItems belong to the old listing.
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            selectedFiles.clear();
            updateTitle(defaultTitle);
            storageHelper.loadDirectory(currentPath, this);
        });
    }

    @Override
    public void selectAll(MenuItem item) {
        for (FileItem file : items) {
            // Only unselected files are added, so with 2 of 5 already picked, 3 are added and the
            // title reads the selected_item text followed by (5).
            if (!file.selected) selectedFiles.add(file);
            file.selected = true;
        }
        updateTitle(getResources().getString(R.string.selected_item) + "(" + selectedFiles.size() + ")");
        adapter.notifyDataSetChanged();
    }
}
