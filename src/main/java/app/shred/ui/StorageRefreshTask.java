/*
 * Redraws the storage list on the UI thread. It notifies both the adapter field and whatever
 * adapter the RecyclerView currently holds. If anything throws, it builds a new StorageAdapter,
 * attaches it to the RecyclerView and sets the activity as its listener.
 */
package app.shred.ui;

import app.adapter.StorageAdapter;

import com.zendafen.shred.StorageActivity;

public class StorageRefreshTask implements Runnable {
    public final StorageActivity activity;

    public StorageRefreshTask(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.adapter.items = activity.items;
            activity.adapter.notifyDataSetChanged();
            activity.recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            activity.adapter = new StorageAdapter(activity, activity, activity.items);
            activity.recyclerView.setAdapter(activity.adapter);
            activity.adapter.listener = activity;
        }
    }
}
