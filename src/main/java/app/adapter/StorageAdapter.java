/*
 * Lists the entries of a storage folder with a name, size, icon and selection checkbox for each,
 * and keeps the selection in the owning StorageActivity. Folders get a folder icon, image and .mp4
 * files get a Glide thumbnail, and other files get a generic icon. A checkbox tap in StorageHolder
 * flips the item's selected flag, adds the item to or removes it from the activity's
 * selectedFiles, and updates the activity title with the selection count.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import app.model.FileItem;

import com.zendafen.shred.R;
import com.zendafen.shred.StorageActivity;

import java.io.File;
import java.util.List;

public class StorageAdapter extends RecyclerView.Adapter {


    /**
     * Must be a StorageActivity when set, because checkbox taps cast it to that type; while it is
     * null, taps change nothing.
     */
    public StorageListener listener;
    public List<FileItem> items;
    public Context context;

    public interface StorageListener {
    }

    public StorageAdapter(StorageListener listener, Context context, List<FileItem> itemsList) {
        this.listener = listener;
        this.context = context;
        this.items = itemsList;
        // With stable ids, RecyclerView matches rows by path hash across data changes rather than
        // by position.
        this.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).path.hashCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storage_item, parent, false);
        return new StorageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StorageHolder hold = (StorageHolder) holder;
        FileItem item = items.get(position);
        // context is replaced with the bound view's context on each bind, and the Glide request
        // and the drawables below use it.
        context = hold.icon.getContext();
        hold.name.setText(item.displayName);
        hold.size.setText(item.size);
        hold.selectBox.setChecked(item.selected);
        // The type string is compared exactly, so only "Dir" gets the folder icon and every other
        // entry is treated as a file.
        if(item.type.equals("Dir"))
            hold.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder_filled));
        else  if(item.displayName.endsWith(".jpg") || item.displayName.endsWith(".jpeg") || item.displayName.endsWith(".png") || item.displayName.endsWith(".mp4")) {


            RequestManager requestManager = Glide.with(context);
            // Thumbnails are cached on disk and keyed on the file's last-modified time, so editing
            // a file forces a fresh thumbnail.
            requestManager.as(Drawable.class).load(item.path).apply(new RequestOptions().centerCrop())
                    .apply(new RequestOptions().signature(new ObjectKey(new File(item.path).lastModified()))).override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_empty_file)).into(hold.icon);

        }
        else
            hold.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class StorageHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView size;
        public CheckBox selectBox;
        public StorageHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.storage_item_icon);
            name = itemView.findViewById(R.id.storage_item_name);
            size = itemView.findViewById(R.id.storage_item_size);
            selectBox = itemView.findViewById(R.id.isChecked);
            // Toggles the item's selection and refreshes the activity title
            selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        FileItem data = items.get(getAdapterPosition());
                        StorageActivity sa = (StorageActivity) listener;
                        // The flag and the activity's selectedFiles list change together so that
                        // they stay in step; remove finds the entry through FileItem's equals.
                        if(data.selected)
                        {
                            data.selected = false;
                            sa.selectedFiles.remove(data);
                        }
                        else
                        {
                            data.selected = true;
                            sa.selectedFiles.add(data);
                        }
                        // With three items selected, the title shows the selected_item string
                        // followed by "(3)". At zero it falls back to defaultTitle and shows the
                        // up button again.
                        if(sa.selectedFiles.size()>0) {
                            sa.updateTitle(sa.getResources().getString(R.string.selected_item) + "(" + sa.selectedFiles.size() + ")");
                        } else {
                            sa.updateTitle(sa.defaultTitle);
                            sa.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        }
                    }
                }
            });
        }
    }
}
