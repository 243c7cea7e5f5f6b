/*
 * Handles clicks on the storage list.
 */
package app.shred.ui;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemClickSupport;

import com.zendafen.shred.StorageActivity;

import java.io.File;

public class StorageItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final StorageActivity activity;

    public StorageItemClickListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // A tap opens the file through BaseActivity.openFile. A long press on a directory moves
        // into it, and a long press on anything else shows a toast.
        activity.openFile(activity.items.get(position));
    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, int position, View v) {
        if (new File(activity.items.get(position).path).isDirectory()) {
           // From API 30 on, paths ending in /Android/data or /Android/obb are refused with a
           // toast. The return keeps currentPath and the title unchanged.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    (activity.items.get(position).path.endsWith("/Android/data") ||
                    activity.items.get(position).path.endsWith("/Android/obb"))) {
                    Toast.makeText(activity, "Android system does not allow to access this directory",
                        Toast.LENGTH_SHORT).show();
                    return;
            }
            activity.currentPath = activity.items.get(position).path;
            // The title grows by one segment for each level. For example, "Internal" plus the
            // entry "DCIM" gives "Internal/DCIM", and that becomes the action bar title before the
            // new directory loads.
            activity.currentTitle += "/" + activity.items.get(position).displayName;
            activity.setActionBarTitle(activity.currentTitle);
            activity.storageHelper.loadDirectory(activity.currentPath, activity);
        } else {
            Toast.makeText(activity, "Double click to open the file",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
