/*
 * Shows files as a grid of thumbnails with names, selection checkboxes and a dimming overlay over
 * selected items. onBindViewHolder loads images and .mp4 files through Glide as 200x200
 * center-cropped thumbnails and shows a generic icon for other files. It then attaches a
 * MediaFileClickListener that reports checkbox taps to the BrowseCallback. Rows carry stable ids
 * taken from the hash code of each file path.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import app.browse.BrowseCallback;
import app.browse.FileViewHolder;
import app.model.FileItem;

import com.zendafen.shred.R;

import java.io.File;
import java.util.List;

public class MediaFileAdapter extends RecyclerView.Adapter {

    public final BrowseCallback listener;
    public List<FileItem> items;
    public Context context;

    public MediaFileAdapter(List<FileItem> items, Context context, BrowseCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for that same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the path's hashCode, so a row keeps its id as long as its path is
        // unchanged, even when its position moves.
        return items.get(position).path.hashCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.media_file_item, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileItem item = items.get(position);

        FileViewHolder h = (FileViewHolder) holder;
        // The tag holds the bound position, and the click listener reads it back to find the item.
        h.checkBox.setTag(position);
        h.checkBox.setChecked(items.get(position).selected);
        h.overlay.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
        h.overlay.setAlpha(0.6f);
        h.nameLabel.setText(item.displayName);
        RequestBuilder<Drawable> requestBuilder;
        // The extension test is case-sensitive, so a name such as "IMG.JPG" falls through to the
        // generic icon branch.
        if(item.displayName.endsWith(".jpg") || item.displayName.endsWith(".jpeg") || item.displayName.endsWith(".png") || item.displayName.endsWith(".mp4")) {

             RequestManager requestManager = Glide.with(context);
             // The signature keys the cache entry on the file's last-modified time, so a changed
             // file gets a new thumbnail instead of the cached one.
             requestBuilder = requestManager.as(Drawable.class).load(item.path).apply(new RequestOptions().centerCrop())
                     .apply(new RequestOptions().signature(new ObjectKey(new File(item.path).lastModified()))).override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL)
                     .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_empty_file));
        } else {

             RequestManager requestManager = Glide.with(context);
             Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_file);
             requestBuilder = requestManager.as(Drawable.class).load(drawable).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(new RequestOptions().centerCrop())
                     .override(200, 200);
        }

        requestBuilder.into(h.thumbnail);
        // Gives each thumbnail a transition name unique to its position, such as "3_image" for
        // position 3.
        ViewCompat.setTransitionName(h.thumbnail, String.valueOf(position)+"_image");

        // A new listener is created on each bind so that it captures this holder and the current
        // position.
        h.checkBox.setOnClickListener(new MediaFileClickListener(this,h,position));
    }

    // Registers the observer directly with the adapter's observable
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

}
