/*
 * Shows a list of AppInfo entries, each row holding the app's label, package name and icon in the
 * contact_item layout. onCreateViewHolder inflates a row, and AboutUsHolder looks up its three
 * views once. onBindViewHolder then fills those views from the entry at the given position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.BidiFormatter;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;

import com.zendafen.shred.R;

import java.util.ArrayList;

public class AboutUsAdapter extends RecyclerView.Adapter {
    /**
     * The list is held by reference, so getItemCount follows any later change to it, and
     * RecyclerView must be notified after such a change.
     */
    public ArrayList<AppInfo> items;
    public AboutUsAdapter(ArrayList<AppInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        return new AboutUsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AboutUsHolder h = (AboutUsHolder) holder;
        AppInfo item = items.get(position);
        // Wraps the label for the formatter's default text direction
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        String label = item.label;
        // Passing true to unicodeWrap isolates the label, so right-to-left text inside it does not
        // reorder the text placed around it.
        h.title.setText(String.format(label == null ? null : bidiFormatter.unicodeWrap(label, true).toString()));
        h.type.setText(item.packageName);
        h.icon.setImageDrawable(item.icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AboutUsHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView type;
        public AboutUsHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.aboutus_item_title);
            type = itemView.findViewById(R.id.aboutus_item_type);
            icon  = itemView.findViewById(R.id.aboutus_item_icon);

        }

    }
}
