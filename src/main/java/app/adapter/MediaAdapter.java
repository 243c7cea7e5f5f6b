/*
 * Shows media category tiles, each with an icon resource and a label, and on a tap opens the
 * folder list for that category. The holder's click handler casts listener to HomeActivity and
 * compares the tapped label with the activity's mediaTitles array. A match on the first four
 * titles builds a LoadFoldersActivity intent that carries the title as "module" and passes it to
 * launchWithStoragePermission. A match on the fifth or sixth title only shows a "feature not
 * available" toast.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LabelCount;

import com.zendafen.shred.HomeActivity;
import com.zendafen.shred.LoadFoldersActivity;
import com.zendafen.shred.R;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {
    public ArrayList<LabelCount> items;
    /**
     * Must be a HomeActivity when set, because clicks cast it to that type; while it is null, taps
     * are ignored.
     */
    public MediaListener listener;

    /**
     * Has no methods and only serves as the type of listener.
     */
    public interface MediaListener {
    }

    public MediaAdapter(ArrayList<LabelCount> items, Context context) {
        this.items = items;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
        return new MediaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaHolder hold = (MediaHolder) holder;
        LabelCount data = items.get(position);
        // iconId is a drawable resource id, so setImageResource loads the image from resources on
        // each bind.
        hold.icon.setImageResource(data.iconId);
        hold.title.setText(data.label);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MediaHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public MediaHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.media_img);
            title = itemView.findViewById(R.id.media_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = getAdapterPosition();
                    if(listener != null && i != RecyclerView.NO_POSITION)
                    {
                        LabelCount data = items.get(i);
                        HomeActivity ha =(HomeActivity) listener;
                        // Labels are matched by equality against mediaTitles in index order, so
                        // the tiles and mediaTitles must use the same strings. A label that equals
                        // none of the six does nothing. Once the comparisons reach index 5,
                        // mediaTitles must have at least six entries.
                        if(data.label.equals(ha.mediaTitles[0])) {
                            // The intent is stored in the activity's pendingIntent before
                            // launchWithStoragePermission receives it, so the activity keeps a
                            // reference to it after this handler returns.
                            ha.pendingIntent = new Intent(ha, LoadFoldersActivity.class);
                            ha.pendingIntent.putExtra("module",ha.mediaTitles[0]);
                            ha.launchWithStoragePermission(ha.pendingIntent);
                              }
                        else if(data.label.equals(ha.mediaTitles[1])) {
                            ha.pendingIntent = new Intent(ha, LoadFoldersActivity.class);
                            ha.pendingIntent.putExtra("module",ha.mediaTitles[1]);
                            ha.launchWithStoragePermission(ha.pendingIntent);
                        }
                        else if(data.label.equals(ha.mediaTitles[2])) {
                            ha.pendingIntent = new Intent(ha, LoadFoldersActivity.class);
                            ha.pendingIntent.putExtra("module",ha.mediaTitles[2]);
                            ha.launchWithStoragePermission(ha.pendingIntent);
                        }
                        else if(data.label.equals(ha.mediaTitles[3])) {
                            ha.pendingIntent  = new Intent(ha, LoadFoldersActivity.class);
                            ha.pendingIntent.putExtra("module",ha.mediaTitles[3]);
                            ha.launchWithStoragePermission(ha.pendingIntent);
                        }

                        else if(data.label.equals(ha.mediaTitles[4])) {
                            Toast.makeText(ha, R.string.feature_not_available, Toast.LENGTH_SHORT).show();
                        }
                        else if(data.label.equals(ha.mediaTitles[5])) {
                            Toast.makeText(ha, R.string.feature_not_available, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
