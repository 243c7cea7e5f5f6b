/*
 * Home grid of media types: onCreate pairs each title in media_titles with the drawable at the
 * same index of media_images and hands them to a two-column MediaAdapter with this activity as its
 * listener. pendingIntent is the intent started later, from onGranted or from onActivityResult,
 * once storage access arrives after a request.
 */
package com.zendafen.shred;

import android.Manifest;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.browse.FileActionListener;
import app.model.LabelCount;
import app.shred.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Shows one tile per media type. The MediaAdapter opens the folders of a type through
 * launchWithStoragePermission.
 */
public class HomeActivity extends BaseActivity implements MediaAdapter.MediaListener {
    public String[] mediaTitles;
    public Intent pendingIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setActionBarTitle(getString(R.string.media_files));
        mediaTitles = getResources().getStringArray(R.array.media_titles);
        // The icon of each tile is the drawable at the same index of media_images.
        TypedArray mediaImages = getResources().obtainTypedArray(R.array.media_images);
        ArrayList<LabelCount> items = new ArrayList<>();
        // A tile whose index in media_images holds no resource gets icon id 0.
        for (int i = 0; i < mediaTitles.length; i++) items.add(new LabelCount(mediaTitles[i], mediaImages.getResourceId(i, 0)));
        // The typed array must be recycled once its ids are read; the ids stay valid as plain ints
        // afterwards.
        mediaImages.recycle();
        RecyclerView recyclerView = findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        MediaAdapter adapter = new MediaAdapter(items, this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the intent at once with storage access. Without it, access is asked for and
     * pendingIntent starts once it is granted.
     */
    public void launchWithStoragePermission(Intent intent) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (hasStoragePermission(perms[0])) {
            startActivity(intent);
        } else {
            requestStoragePermission(this, perms, new FileActionListener() {
                // Restricted or denied access starts nothing and shows nothing here, so the tile
                // stays closed.
                @Override
                public void onRestricted(String[] permissions) {
                }

                @Override
                public void onDenied(String[] permissions) {
                }

                @Override
                public void onGranted(String[] permissions) {
                    startActivity(pendingIntent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From Android 11 on, the all-files access screen answers here.
        if (requestCode == 2296 && hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startActivity(pendingIntent);
        }
    }

    @Override
    public void selectAll(MenuItem item) {
    }
}
