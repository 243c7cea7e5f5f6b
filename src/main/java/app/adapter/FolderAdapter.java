/*
 * Lists media folders as cards that show each folder's name, media count and formatted size, and
 * reports a tapped folder through BrowseCallback.onFolderSelected. onBindViewHolder fills the text
 * views of a FolderHolder from the FolderInfo at that position. The holder is an inner class, so
 * its click handler reads the adapter's current items and listener at the moment of the tap.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.BrowseCallback;
import app.browse.FolderInfo;
import app.util.Utils;

import com.zendafen.shred.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {

    public ArrayList<FolderInfo> items;
    /**
     * Receives folder taps; it may be null, and then taps are ignored.
     */
    public BrowseCallback listener;

    public FolderAdapter(ArrayList<FolderInfo> items, Context context, BrowseCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_folder_item, parent, false);
        return new FolderHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderHolder folderHolder = (FolderHolder) holder;
        FolderInfo data = items.get(position);
        // String concatenation shows a null name as the text "null" instead of throwing.
        String folderName = "" + data.name;
        // For a count of 12 this shows "12 Media".
        String itemCount = "" + data.count + " Media";
        folderHolder.mediaCount.setText(itemCount);
        folderHolder.size.setText(Utils.formatSize(data.size));
        folderHolder.name.setText(folderName);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        public TextView name, mediaCount, size;
        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            ImageView pic = itemView.findViewById(R.id.folderPic);
            name = itemView.findViewById(R.id.folderName);
            mediaCount = itemView.findViewById(R.id.folderMediaCount);
            size = itemView.findViewById(R.id.folderSize);
            CardView card = itemView.findViewById(R.id.folderCard);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION when the holder has no current place
                    // in the adapter, for example while its removal is pending. That case and a
                    // null listener are both checked before items is indexed.
                    int i = getAdapterPosition();
                    if(listener != null && i != RecyclerView.NO_POSITION) {
                        listener.onFolderSelected(items.get(i));
                    }
                }
            });

        }
    }
}
