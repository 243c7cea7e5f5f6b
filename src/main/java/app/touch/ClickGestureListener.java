/*
 * Tells one click from two on RecyclerView items. A second click within the system double-tap
 * timeout calls onItemClick at once, while a lone click calls onItemLongClick once the timeout
 * passes with no second click. Any subclass must be an ItemClickSupport.DoubleTapListener, because
 * both paths cast this to reach the RecyclerView and its item listener.
 */
package app.touch;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickGestureListener implements View.OnClickListener {

    public Handler handler;
    public final int doubleTapTimeout;
    /**
     * A value of 0 means no first click is pending. Clock time is far larger than the timeout, so
     * the click that follows always starts a new pair.
     */
    public long lastClickTime = 0;

    public ClickGestureListener(){
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onClick(View view) {
        long clickTime = System.currentTimeMillis();
        // With a 300 ms timeout, clicks at 1000 and 1200 give an interval of 200, which is a
        // double click. A lone click at 1000 instead fires its delayed report at 1300.
        long clickInterval = clickTime - lastClickTime;

        // A second click within the double-tap timeout is reported as a double click;
        // otherwise the single click is reported once the timeout has passed.
        if (clickInterval < doubleTapTimeout) {
            // Cancels the pending report from the first click, so only the double click is
            // delivered.
            handler.removeCallbacksAndMessages(null);
            lastClickTime = 0;
            ItemClickSupport.DoubleTapListener doubleTapListener = (ItemClickSupport.DoubleTapListener) this;
            if (doubleTapListener.itemClickSupport.listener != null) {
                // This is the second click's view, so clicks on two different items within the
                // timeout also count as one double click on the second item.
                RecyclerView.ViewHolder holder = doubleTapListener.itemClickSupport.recyclerView.getChildViewHolder(view);
                doubleTapListener.itemClickSupport.listener.onItemClick(doubleTapListener.itemClickSupport.recyclerView, holder.getAdapterPosition(), view);
            }
        } else {
            lastClickTime = clickTime;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ItemClickSupport.DoubleTapListener doubleTapListener = (ItemClickSupport.DoubleTapListener)ClickGestureListener.this;
                    if(doubleTapListener.itemClickSupport.listener != null) {
                        RecyclerView.ViewHolder holder = doubleTapListener.itemClickSupport.recyclerView.getChildViewHolder(view);
                        doubleTapListener.itemClickSupport.listener.onItemLongClick(doubleTapListener.itemClickSupport.recyclerView, holder.getAdapterPosition(), view);
                    }
                    lastClickTime = 0;
                }
            }, doubleTapTimeout);
        }
    }
}
