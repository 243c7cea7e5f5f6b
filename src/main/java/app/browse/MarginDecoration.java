/*
 * Spaces RecyclerView items by the item_margin dimension, read once from resources in pixels.
 */
package app.browse;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendafen.shred.R;

public class MarginDecoration extends RecyclerView.ItemDecoration{
    public int margin;

    public MarginDecoration(Context context){
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full margin, so neighbours sit two margins apart: 8px gives a 16px
        // gap.
        outRect.set(margin, margin, margin, margin);
    }
}
