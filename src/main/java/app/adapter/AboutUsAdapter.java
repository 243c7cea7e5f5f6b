package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;

import com.zendafen.shred.R;

import java.util.ArrayList;

/**
 * Shows one AppInfo per row, with its label, package name and icon.
 */
public class AboutUsAdapter extends RecyclerView.e {
    public ArrayList<AppInfo> items;
    public AboutUsAdapter(ArrayList<AppInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.b0 e(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        return new AboutUsHolder(view);
    }

    @Override
    public void d(@NonNull RecyclerView.b0 holder, int position) {

        AboutUsHolder h = (AboutUsHolder) holder;
        // The position must lie within the list, or get throws IndexOutOfBoundsException.
        AppInfo item = items.get(position);
        // Wraps the label for the formatter's default text direction
        b.h.j.a_2 bidiFormatter = b.h.j.a_2.c();
        String label = item.label;
        h.title.setText(String.format(label == null ? null : bidiFormatter.d(label, bidiFormatter.c, true).toString()));
        h.type.setText(item.packageName);
        h.icon.setImageDrawable(item.icon);
    }

    @Override
    public int a() {
        return items.size();
    }

    /**
     * Looks up the three views once from the contact_item layout, so filling a row only sets their
     * contents.
     */
    public class AboutUsHolder extends RecyclerView.b0 {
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
