/*
 * Redraws the folder list on the UI thread. It points the adapter at the activity's items and
 * notifies it. If that throws, for example because the adapter is still null, it builds a new
 * MediaFileAdapter and attaches it. The empty view is then shown only when items is empty.
 */
package app.shred.ui;

import android.view.View;

import app.adapter.MediaFileAdapter;

import com.zendafen.shred.FolderDetailActivity;

public class FolderRefreshTask implements Runnable {
    public final FolderDetailActivity activity;

    public FolderRefreshTask(FolderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.adapter.items = activity.items;
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter = new MediaFileAdapter(activity.items, activity, activity);
            activity.recyclerView.setAdapter(activity.adapter);
        }
        activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE :
                View.GONE);
    }
}
