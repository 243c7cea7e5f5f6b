/*
 * Shows the folders that hold one kind of media, chosen by the "module" extra, as a two-column
 * grid. onCreate queries MediaStore for that kind and walks the rows largest first. It groups the
 * rows into FolderInfo entries keyed by folder path, adding up a file count and a byte size for
 * each folder. The totals across all folders fill the summary text views. The list goes to a
 * FolderAdapter, which reports taps back through the BrowseCallback methods. onFolderSelected then
 * opens FolderDetailActivity with the folder's path and name and the same module.
 */
package com.zendafen.shred;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shred.ui.BaseActivity;
import app.adapter.FolderAdapter;
import app.browse.BrowseCallback;
import app.browse.FolderInfo;
import app.model.FileItem;
import app.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class LoadFoldersActivity extends BaseActivity implements BrowseCallback {
    /**
     * Assigned once, near the end of onCreate, to the grouped folders; the adapter is built on
     * this same list.
     */
    public ArrayList<FolderInfo> folderList;
    public RecyclerView recyclerView;
    public TextView txt_totalMedia, folderCountView, fileCountView, emptyView;
    /**
     * Filled from the media_titles string array in onCreate; entries 0 to 3 select images, audio,
     * video and documents when compared with module.
     */
    public String[] mediaTitles = new String[]{};
    /**
     * Read from the intent's "module" extra, shown as the action bar title and passed unchanged to
     * FolderDetailActivity.
     */
    public String module = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_folders);
        if (getIntent() != null) {
            module = getIntent().getStringExtra("module");
            setActionBarTitle(module);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        emptyView = findViewById(R.id.empty);
        txt_totalMedia = findViewById(R.id.txt_totalMediaSize);
        folderCountView = findViewById(R.id.txt_noOfFolders);
        fileCountView = findViewById(R.id.txt_noOfFiles);
        recyclerView = findViewById(R.id.base_recycler_view);
        // Two columns, so folders appear in pairs per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mediaTitles = getResources().getStringArray(R.array.media_titles);
        ArrayList<FolderInfo> folders = new ArrayList<>();
        ArrayList<String> pathCheckList = new ArrayList<String>();
        String dataColumn = "_data";
        String fileNameColumn = "_display_name";
        String displayNameColumn = "bucket_display_name";
        String fileSizeColumnName = "_size";
        String selection = "";
        // Because rows arrive by descending size and folders are appended on their first row, the
        // folder list ends up ordered by each folder's largest file.
        String sortBy = "_size DESC";
        Uri collection;
        boolean isDocuments = module.equals(mediaTitles[3]);
        // Documents come from the generic Files table, which also holds non-document files, so a
        // MIME type filter restricts the rows.
        if (isDocuments) {
            collection = MediaStore.Files.getContentUri("external");
            selection = "mime_type IN ('application/pdf'" +
                    " , 'text/plain','text/html'" +
                    " , 'application/msword'" +
                    " , 'application/vnd.ms-excel'" +
                    " , 'application/mspowerpoint'" +
                    " , 'application/zip')";
        } else if (module.equals(mediaTitles[0])) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (module.equals(mediaTitles[1])) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // For audio, the column naming the folder depends on the platform level:
            // bucket_display_name from Q on, otherwise the full path in _data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                displayNameColumn = "bucket_display_name";
            } else {
                displayNameColumn = "_data";
            }
        } else if (module.equals(mediaTitles[2])) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            // A module matching none of the four titles leaves no collection and empty column
            // names.
            collection = null;
            dataColumn = "";
            fileNameColumn = "";
            displayNameColumn = "";
            fileSizeColumnName = "";
            sortBy = "";
        }

        // For audio below Q, _data fills both the first and the third slot of the projection.
        String[] projection = {
                dataColumn,
                fileNameColumn,
                displayNameColumn,
                fileSizeColumnName
        };
        Cursor cursor = getContentResolver().query(
                collection,
                projection,
                selection,
                null,
                sortBy
        );
        if (cursor != null) {
            // A row that throws, for example on a path without "folder/", is skipped and the scan
            // goes on with the next one. A null size counts as 0.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        FolderInfo info = new FolderInfo();
                        int column_index_data, column_index_folder_name;
                        String pathOfBucket = "";
                        String nameOfFolder = "";
                        String nameOfPathOfBucket;
                        long fileSize;
                        // For audio up to and including Q, the folder name is the parent directory
                        // of the file path, e.g. /storage/emulated/0/Music/Rock/song.mp3 gives
                        // Rock.
                        if (module.equals(mediaTitles[1]) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            column_index_folder_name = cursor.getColumnIndexOrThrow(dataColumn);
                            nameOfFolder = new File(cursor.getString(column_index_folder_name)).getParentFile().getName();
                        } else {
                            column_index_folder_name = cursor.getColumnIndexOrThrow(displayNameColumn);
                            nameOfFolder = cursor.getString(column_index_folder_name);
                        }
                        column_index_data = cursor.getColumnIndexOrThrow(dataColumn);
                        pathOfBucket = cursor.getString(column_index_data);
                        int fileSizeColumn_Index = cursor.getColumnIndexOrThrow(fileSizeColumnName);
                        fileSize = cursor.getLong(fileSizeColumn_Index);
                        //getting the path of bucket till folder name
                        nameOfPathOfBucket = pathOfBucket.substring(0, pathOfBucket.lastIndexOf(nameOfFolder + "/")) + nameOfFolder + "/";
                        // The key is the path up to and including the last "folder/". For example,
                        // /storage/emulated/0/DCIM/Camera/a.jpg with folder Camera gives
                        // /storage/emulated/0/DCIM/Camera/. pathCheckList mirrors the folder
                        // paths, so each key is added only once.
                        if (pathCheckList.contains(nameOfPathOfBucket)) {
                            // The loop scans the whole list without stopping; since a path enters
                            // pathCheckList and folders together, only one entry can match.
                            for (int i = 0; i < folders.size(); i++) {
                                String pathName = folders.get(i).path;
                                if (pathName.equals(nameOfPathOfBucket)) {
                                    folders.get(i).count++;
                                    // size sums the _size values in bytes. Two files of 1000 and
                                    // 2500 bytes give 3500.
                                    folders.get(i).size += fileSize;
                                }
                            }
                        } else {//folder path is not there in the folderList so add the folder
                            // A new folder starts with count 1 and this file's size.
                            pathCheckList.add(nameOfPathOfBucket);
                            info.path = nameOfPathOfBucket;
                            info.name = nameOfFolder;
                            info.count++;
                            info.size += fileSize;
                            //one entry per folder path
                            folders.add(info);
                        }
                    } catch (Exception e) {
                        Log.d("Exception", e.getMessage());
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            // Closed once after all rows, including rows skipped by the catch.
            cursor.close();
        }
        for (int i = 0; i < folders.size(); i++) {
            Log.d("folders", folders.get(i).name + " and path = " + folders.get(i).path + " " + folders.get(i).count + "And folder size =  " + Utils.formatSize(folders.get(i).size));
        }
        folderList = folders;
        if (folderList != null) {
            if (folderList.isEmpty()) {
                // The empty view is also shown when the query returned nothing or failed on each
                // row.
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
            // Totals add up the per-folder sums, so each row counts once; folders of 3 files with
            // 3500 bytes and 5 files with 1200 bytes give 8 files and 4700 bytes.
            long mediaTotalSize = 0;
            int totalNumberOfFiles = 0;
            for (FolderInfo folderInfo : folderList) {
                mediaTotalSize += folderInfo.size;
                totalNumberOfFiles += folderInfo.count;
            }
            // The activity serves as both the adapter's context and its BrowseCallback.
            FolderAdapter folderAdapter = new FolderAdapter(folderList, this, this);
            recyclerView.setAdapter(folderAdapter);
            txt_totalMedia.setText(getResources().getString(R.string.total_size) + " " + Utils.formatSize(mediaTotalSize));
            fileCountView.setText(getResources().getString(R.string.number_of_files) + " " + totalNumberOfFiles);
            folderCountView.setText(getResources().getString(R.string.number_of_folders) + " " + folderList.size());
        }
    }

    /**
     * Hands the tapped folder's key path, its display name and the current module to the detail
     * screen.
     */
    @Override
    public void onFolderSelected(FolderInfo info) {
        Intent intent = new Intent(this, FolderDetailActivity.class);
        intent.putExtra("folderPath", info.path);
        intent.putExtra("folderName",info.name);
        intent.putExtra("module",module);
        startActivity(intent);
    }

    @Override
    public void onFileSelected(FileItem file) {

    }

    @Override
    public void selectAll(MenuItem menuEl) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's Up arrow closes this screen; the item still goes on to super for the
            // returned value.
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
