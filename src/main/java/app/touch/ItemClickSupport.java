/*
 * Adds click handling to a RecyclerView. The constructor tags the view with this object and
 * registers an attach listener that gives each newly attached child the one shared double-tap
 * gesture listener. listener must be set before children attach, because a view attached while it
 * is null gets no click handler.
 */
package app.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendafen.shred.R;

public class ItemClickSupport {
    public RecyclerView recyclerView;
    public OnItemClickListener listener;
    public ClickGestureListener gestureListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
        void onItemLongClick(RecyclerView recyclerView, int position, View v);
    }

    public ItemClickSupport(RecyclerView rv) {
        this.gestureListener = new DoubleTapListener(this);
        this.recyclerView = rv;
        recyclerView.setTag(R.id.item_click_support, this);
        // Register the attach listener on the view's child attach listener list
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor registers it.
     */
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            if(listener != null)
                view.setOnClickListener(gestureListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    /**
     * Keeps a reference back to its ItemClickSupport, which ClickGestureListener reaches by
     * casting.
     */
    static class DoubleTapListener extends ClickGestureListener {

        final ItemClickSupport itemClickSupport;

        DoubleTapListener(ItemClickSupport itemClickSupport){
            this.itemClickSupport = itemClickSupport;
        }
    }
}
