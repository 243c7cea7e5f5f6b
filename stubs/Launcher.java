package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendafen.shred.MainActivity;
import com.zendafen.shred.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host part of the start command, not app code: launches MainActivity under Robolectric, with the
 * stand-ins of stubs/ registered by StubApplication, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        Menu drawer = activity.navigationView.getMenu();
        for (int i = 0; i < drawer.size(); i++) System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        RecyclerView rows = activity.findViewById(R.id.home_view_recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("Home row: " + ((TextView) rows.getChildAt(i).findViewById(R.id.home_item_title)).getText());
        }
    }
}
