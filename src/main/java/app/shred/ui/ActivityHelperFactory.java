/*
 * Handles clicks on the folder list by index into the activity's items. A tap opens that file
 * through BaseActivity.openFile, which sends a view intent with a FileProvider content URI. A long
 * press only shows a toast telling the user to double click.
 */
package app.shred.ui;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemClickSupport;

import com.zendafen.shred.FolderDetailActivity;

public class ActivityHelperFactory implements ItemClickSupport.OnItemClickListener {

    public final FolderDetailActivity activity;

    public ActivityHelperFactory(FolderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        activity.openFile(activity.items.get(position));
    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, int position, View v) {
        Toast.makeText(activity, "Double click to open the file",
                            Toast.LENGTH_SHORT).show();
    }
}
