/*
 * Refills the storage screen's items in place from each delivered list and posts a
 * StorageRefreshTask to the UI thread. A null list shows a toast and leaves the items unchanged.
 * Unlike the folder observer, this needs activity.items to exist already.
 */
package app.shred.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.model.FileItem;

import com.zendafen.shred.StorageActivity;

import java.util.List;

public class StorageDataObserver implements Observer<List<FileItem>> {

    public final StorageActivity activity;

    public StorageDataObserver(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<FileItem> storageItems) {
        if (storageItems != null) {
            activity.items.clear();
            activity.items.addAll(storageItems);
            activity.runOnUiThread(new StorageRefreshTask(activity));
        } else {
            Toast.makeText(activity, "Unable to load the files", Toast.LENGTH_SHORT).show();
        }
    }

}
