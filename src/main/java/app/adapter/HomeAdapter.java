/*
 * Shows the home screen's icon-and-label tiles and, on a tap, opens the screen that matches the
 * tile's label. Binding only copies an IconLabel's icon and label into a HomeHolder. The holder's
 * click handler compares the tapped label with string resources and starts HomeActivity or
 * StorageActivity from the HomeFragment held in listener, passing the folder to open in the "PATH"
 * extra. For the two storage tiles it also sets the static StorageActivity.storageType before
 * starting the activity.
 */
package app.adapter;

import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.IconLabel;

import com.zendafen.shred.HomeActivity;
import com.zendafen.shred.R;
import com.zendafen.shred.StorageActivity;
import com.zendafen.shred.UI.Home.HomeFragment;

import java.io.File;
import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter {

    public ArrayList<IconLabel> items;
    /**
     * Must be a HomeFragment when set, because clicks cast it to that type; while it is null, taps
     * do nothing.
     */
    public HomeListener listener;
    /**
     * Declares no methods and serves only as the type of listener.
     */
    public interface HomeListener {
    }
    public HomeAdapter(ArrayList<IconLabel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HomeHolder h = (HomeHolder) holder;
        IconLabel item = items.get(position);
        h.icon.setImageDrawable(item.icon);
        h.title.setText(item.label);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HomeHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public HomeHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_item_img);
            title = itemView.findViewById(R.id.home_item_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = getAdapterPosition();
                    if (listener != null && i != RecyclerView.NO_POSITION) {
                        // Labels are compared with string resources for the current locale, so a
                        // tile's label must come from the same resources for a branch to run. A
                        // label that matches none of them does nothing.
                        IconLabel item = items.get(i);

                       HomeFragment hf =(HomeFragment) listener;

                        if (item.label.equals(hf.requireContext().getResources().getString(R.string.media_files))) {

                            hf.intent = new Intent(hf.requireContext(), HomeActivity.class);
                            hf.startActivity(hf.intent);
                        }
                        if (item.label.equals(hf.requireContext().getResources().getString(R.string.internal_storage))) {
                            hf.intent = new Intent(hf.requireContext(), StorageActivity.class);
                            // PATH is a two-element array: first the absolute path to open, then
                            // the name shown for it, which here is the last segment of the primary
                            // external storage directory.
                            hf.intent.putExtra("PATH", new String[]{String.valueOf(Environment.getExternalStorageDirectory()), new File(String.valueOf(Environment.getExternalStorageDirectory())).getName()});
                            // This static field is set before startActivity, so it already holds
                            // "internal" when the activity starts.
                            StorageActivity.storageType = "internal";

                            hf.startActivity(hf.intent);
                        }
                        if (item.label.equals(hf.requireContext().getResources().getString(R.string.external_storage))) {
                            File externalPrimary = Environment.getExternalStorageDirectory();
                            File folderExternal = new File("/storage/");
                            File[] sdCardPaths = folderExternal.listFiles();
                            // More than one external files dir means removable storage is mounted
                            File[] fList = ContextCompat.getExternalFilesDirs(hf.requireActivity(), null);
                            boolean hasExternal = fList.length > 1 && fList[0] != null && fList[1] != null;
                            if (hasExternal) {
                                for (File fileExternal : sdCardPaths) {

                                    // The primary storage path is skipped. The first other
                                    // directory under /storage/ that holds the second external
                                    // files dir is opened, and then the loop stops.
                                    if (!fileExternal.getAbsolutePath().equalsIgnoreCase(externalPrimary.getAbsolutePath())) {

                                        // The trailing "/" makes the prefix test match whole path
                                        // segments. If fList[1] is
                                        // /storage/card10/Android/data/x/files, the entry
                                        // /storage/card1 does not match because "/storage/card1/"
                                        // is not a prefix, while /storage/card10 does.
                                        if (fileExternal.isDirectory() && fList[1].getAbsolutePath().startsWith(fileExternal.getAbsolutePath() + "/")) {
                                            String externalPath = fileExternal.getAbsolutePath();

                                            hf.intent = new Intent(hf.requireContext(), StorageActivity.class);
                                            hf.intent.putExtra("PATH", new String[]{externalPath, fileExternal.getName()});

                                            StorageActivity.storageType = "external";

                                            hf.startActivity(hf.intent);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(hf.requireContext(), "No External Storage Found!!", Toast.LENGTH_SHORT).show();

                            }
                        }
                        if (item.label.equals(hf.requireContext().getResources().getString(R.string.about_us_whatsapp))) {

                            hf.intent = new Intent(hf.requireContext(), StorageActivity.class);
                            // Opens a fixed absolute path. Unlike the two storage tiles, this
                            // branch does not set storageType.
                            hf.intent.putExtra("PATH", new String[]{"/storage/emulated/0/WhatsApp", "/WhatsApp"});
                            hf.startActivity(hf.intent);
                        }
                    }

                }
            });
        }


    }
}
