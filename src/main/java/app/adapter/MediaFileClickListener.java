/*
 * Handles a tap on a media file checkbox. It passes the item at the checkbox's tagged position to
 * the adapter's BrowseCallback, then shows or hides the row overlay from the item's selected flag,
 * which it reads after the callback returns.
 */
package app.adapter;

import android.view.View;

import app.browse.FileViewHolder;

public class MediaFileClickListener implements View.OnClickListener
{
    public final int position;
    public final MediaFileAdapter adapter;
    public final FileViewHolder holder;

    public MediaFileClickListener(MediaFileAdapter adapter, FileViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

       int i = (int)holder.checkBox.getTag();
        adapter.listener.onFileSelected(adapter.items.get(i));
        holder.overlay.setVisibility(adapter.items.get(position).selected ? View.VISIBLE : View.GONE);

    }
}
