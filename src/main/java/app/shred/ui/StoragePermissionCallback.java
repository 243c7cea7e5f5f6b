/*
 * Reacts to the storage permission result that BaseActivity.onRequestPermissionsResult reports. A
 * grant loads currentPath, a denial closes the screen, and a restriction does nothing.
 * BaseActivity calls onGranted before onDenied, so a mixed result loads the directory and then
 * finishes the activity.
 */
package app.shred.ui;

import app.browse.FileActionListener;

import com.zendafen.shred.StorageActivity;

public class StoragePermissionCallback implements FileActionListener {

    public final StorageActivity activity;

    public StoragePermissionCallback(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRestricted(String[] permissions) {

    }

    @Override
    public void onGranted(String[] permissions) {
        activity.storageHelper.loadDirectory(activity.currentPath, activity);    }

    @Override
    public void onDenied(String[] permissions) {
        activity.finish();
    }
}
