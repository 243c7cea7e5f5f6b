/*
 * Copies each non-null file list the folder data delivers into the activity's items and then posts
 * a FolderRefreshTask to the UI thread. The first list is copied into a new ArrayList; later lists
 * refill that same list in place, so an adapter that holds it sees the change.
 */
package app.shred.ui;

import androidx.lifecycle.Observer;

import app.model.FileItem;

import com.zendafen.shred.FolderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Update full file item views
 */
public class FolderDataObserver implements Observer<List<FileItem>> {

    public final FolderDetailActivity activity;

    public FolderDataObserver(FolderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<FileItem> fileItems) {
        if (fileItems != null) {
            if (activity.items == null) {
                activity.items = new ArrayList<>(fileItems);
            } else {
                activity.items.clear();
                activity.items.addAll(fileItems);
            }
            activity.runOnUiThread(new FolderRefreshTask(activity));
        }
    }
}
