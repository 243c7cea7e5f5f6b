/*
 * Holds one grid cell's thumbnail, selection checkbox, name label and translucent overlay, looked
 * up once so that adapters can bind items without searching the views again.
 */
package app.browse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendafen.shred.R;

public class FileViewHolder extends RecyclerView.ViewHolder{

    public ImageView thumbnail;
    public CheckBox checkBox;
    public TextView nameLabel;
    public View overlay;

    /**
     * Each lookup yields null if the inflated layout lacks that id.
     */
    public FileViewHolder(View view){
        super(view);
        thumbnail = view.findViewById(R.id.image);
        checkBox = view.findViewById(R.id.checkbox);
        nameLabel = view.findViewById(R.id.image_name);
        overlay = view.findViewById(R.id.translucent_overlay);
    }
}
