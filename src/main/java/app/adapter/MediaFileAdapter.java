package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import b.h.l.n;

import c.b.a.i;
import c.b.a.j;
import c.b.a.n.u.k;

import app.browse.BrowseCallback;
import app.browse.FileViewHolder;
import app.model.FileItem;

import com.zendafen.shred.R;

import java.io.File;
import java.util.List;

/**
 * Shows FileItems with a thumbnail, a name and a selection overlay. Clicks on the checkbox are
 * forwarded to the BrowseCallback.
 */
public class MediaFileAdapter extends RecyclerView.e {

    public final BrowseCallback listener;
    public List<FileItem> items;
    public Context context;

    public MediaFileAdapter(List<FileItem> items, Context context, BrowseCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.h(true);
    }

    @Override
    public int c(int position) {
        // Returns the position itself, so every position yields a distinct value.
        return position;
    }

    @Override
    public long b(int position) {
        // Equal paths always give the same value. Distinct paths can share a hash.
        return items.get(position).path.hashCode();
    }

    @NonNull
    @Override
    public RecyclerView.b0 e(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.media_file_item, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void d(@NonNull RecyclerView.b0 holder, int position) {
        FileItem item = items.get(position);

        FileViewHolder h = (FileViewHolder) holder;
        // The position is stored on the checkbox so that MediaFileClickListener can find the item
        // the row was filled for.
        h.checkBox.setTag(position);
        h.checkBox.setChecked(items.get(position).selected);
        h.overlay.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
        // The overlay is drawn at 60% opacity.
        h.overlay.setAlpha(0.6f);
        h.nameLabel.setText(item.displayName);
        c.b.a.r.a_2 requestBuilder;
        // The extension match is case-sensitive, so "photo.JPG" falls to the generic file icon.
        if(item.displayName.endsWith(".jpg") || item.displayName.endsWith(".jpeg") || item.displayName.endsWith(".png") || item.displayName.endsWith(".mp4")) {

             j requestManager = c.b.a.b_2.d(context);
             requestBuilder = ((i) ((i) new i(requestManager.b_4, requestManager, Drawable.class, requestManager.c_4).z(item.path).a(new c.b.a.r.f().e())
                     .a(new c.b.a.r.f().m(new c.b.a.s.b_2(new File(item.path).lastModified()))).h(200, 200)).d(k.a))
                     .i(b.h.e.a_2.e(context, R.drawable.ic_empty_file));
        } else {

             j requestManager = c.b.a.b_2.d(context);
             Drawable drawable = b.h.e.a_2.e(context, R.drawable.ic_file);
             requestBuilder = new i(requestManager.b_4, requestManager, Drawable.class, requestManager.c_4).z(drawable).a(c.b.a.r.f.s(k.a)).a(new c.b.a.r.f().e())
                     .h(200, 200);
        }

        ((i) requestBuilder).y(h.thumbnail);
        // The string is the position followed by "_image". For example, position 3 gives
        // "3_image".
        n.i0(h.thumbnail, String.valueOf(position)+"_image");

        // A new listener is created each time the row is filled, so it always captures the current
        // position.
        h.checkBox.setOnClickListener(new MediaFileClickListener(this,h,position));
    }

    // Registers the observer directly with the adapter's observable
    @Override
    public void g(RecyclerView.g observer) {
        a_5.registerObserver(observer);
    }

    @Override
    public int a() {
        // A null list counts as zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

}
