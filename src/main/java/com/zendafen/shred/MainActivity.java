/*
 * Hosts the app's Navigation component screens in a drawer layout with a toolbar. onCreate wires
 * the toolbar, drawer and NavigationView to the NavController, with the media, contact and about
 * screens as top-level destinations. It also logs the total and available sizes of external and
 * internal storage. onSupportNavigateUp opens the drawer on a top-level screen. Elsewhere it pops
 * the back stack, or, when nothing is there to pop, rebuilds a task stack at the parent
 * destination through a deep link and finishes this activity. The options menu hides its home item
 * and opens SettingsActivity from the settings item.
 */
package com.zendafen.shred;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.GravityCompat;
import androidx.customview.widget.Openable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import app.util.Utils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    public AppBarConfiguration appBarConfiguration;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public MenuItem actionHomeItem;

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed does it reach
        // super.onBackPressed().
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        // install the toolbar as the support action bar
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // These three destinations count as top level, so the toolbar shows the drawer icon on
        // them instead of an Up arrow.
        AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(
                R.id.nav_media,
                R.id.nav_contactus,
                R.id.nav_aboutus);
        // Registering the drawer as the openable layout lets Up on a top-level screen open it;
        // onSupportNavigateUp reads it back from here.
        appBarConfiguration = builder.setOpenableLayout(drawerLayout).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        // Stays at -1 when external storage is not mounted, and is logged as is.
        long totalExternalMemorySize = -1L;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Bytes are block count times block size, computed in long; 1000000 blocks of 4096
            // bytes give 4096000000, which would not fit in an int.
            totalExternalMemorySize = totalBlocks * blockSize;
        }
        Log.d("TotalExternalMemorySize", Utils.formatSize(totalExternalMemorySize));
        Log.d("getAvailableExternalMemorySize", Utils.formatSize(Utils.getAvailableExternalMemorySize()));
        {
            // Internal storage is measured on the data directory, totalled the same way as the
            // external size.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long totalInternalStorageInBytes = totalBlocks * blockSize;
            Log.d("getTotalInternalMemorySize", Utils.formatSize(totalInternalStorageInBytes));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long availableBlocks = 0, blockSize = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            // Available bytes are free blocks usable by the app times block size, e.g. 250000
            // blocks of 4096 bytes give 1024000000.
            long availableInternalStorageInBytes = blockSize * availableBlocks;
            Log.d("getAvailableInternalMemorySize:", Utils.formatSize(availableInternalStorageInBytes));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        boolean handled = false;
        // Null when no openable layout was set; the check below then skips opening the drawer.
        Openable openableLayout = appBarConfiguration.getOpenableLayout();
        NavDestination currentDestination = navController.getCurrentDestination();
        Set<Integer> topLevelDestinations = appBarConfiguration.getTopLevelDestinations();
        // On a top-level screen, Up opens the drawer instead of navigating.
        if (openableLayout != null && currentDestination != null && Utils.matchDestinations(currentDestination, topLevelDestinations)) {
            openableLayout.open();
            handled = true;
        } else {
            boolean navigatedUp;
            // When the back stack holds no previous entry, there is nothing to pop. The parent
            // destination is instead reached by rebuilding the task stack through a deep link.
            if (navController.getPreviousBackStackEntry() == null) {
                // climb past destinations that are the start destination of their parent
                NavDestination destination = navController.getCurrentDestination();
                int destId;
                NavGraph parent;
                // Each pass steps to the parent graph and continues only while the step came from
                // that graph's start destination. For a non-start screen D in root graph R, one
                // pass ends with destination R. If the current screen is the start of every
                // enclosing graph, destination ends null.
                do {
                    destId = destination.getId();
                    parent = destination.getParent();
                    destination = parent;
                } while (parent != null && parent.getStartDestination() == destId);
                // A null destination means no parent exists to go up to.
                if (destination == null) {
                    navigatedUp = false;
                } else {
                    // rebuild the task stack with a deep link to the parent destination
                    Bundle args = new Bundle();
                    // The launching intent is forwarded only when it carries data.
                    if (getIntent() != null && getIntent().getData() != null) {
                        args.putParcelable(NavController.KEY_DEEP_LINK_INTENT,
                                getIntent());
                    }
                    NavGraph graph = navController.getGraph();
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int targetId = destination.getId();
                    // Breadth-first search through the graph and its nested graphs for the node
                    // with the target id; the loop stops at the first match.
                    ArrayDeque<NavDestination> deque = new ArrayDeque<>();
                    deque.add(graph);
                    NavDestination target = null;
                    while (!deque.isEmpty() && target == null) {
                        NavDestination node = deque.poll();
                        if (node.getId() == targetId) {
                            target = node;
                            continue;
                        }
                        if (node instanceof NavGraph) {
                            NavGraph childGraph = (NavGraph) node;
                            Iterator<NavDestination> children = childGraph.iterator();
                            while (children.hasNext()) {
                                deque.add(children.next());
                            }
                        }
                    }
                    // The parent found by the climb must exist in the current graph for the deep
                    // link to target it.
                    if (target == null) {
                        String destinationName = destination.getDisplayName();
                        throw new IllegalArgumentException("Navigation destination " + destinationName
                                + " cannot be found in the navigation graph " + graph);
                    }
                    // The deep link relaunches this activity class with the parent's ids and args,
                    // and every intent in the stack carries the deep-link intent, so each activity
                    // can see how it was reached.
                    TaskStackBuilder taskStackBuilder = new NavDeepLinkBuilder(this).setGraph(graph)
                            .setDestination(targetId).setArguments(args).createTaskStackBuilder();
                    // The rebuilt stack is started first, and this instance then finishes so it
                    // does not remain beneath the new stack.
                    taskStackBuilder.startActivities();
                    finish();
                    navigatedUp = true;
                }
            } else {
                // With a previous entry present, Up is a plain pop, and its result tells whether
                // anything was popped.
                navigatedUp = navController.popBackStack();
            }
            // When neither path navigated, the configured fallback listener, if any, decides
            // whether Up was handled.
            if (!navigatedUp) {
                handled = false;
                AppBarConfiguration.OnNavigateUpListener fallbackOnNavigateUpListener = appBarConfiguration.getFallbackOnNavigateUpListener();
                if (fallbackOnNavigateUpListener != null) {
                    handled = fallbackOnNavigateUpListener.onNavigateUp();
                }
            } else {
                handled = true;
            }
        }
        // The superclass handles Up only when all of the above declined.
        if (!handled) {
            handled = super.onSupportNavigateUp();
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The home action is kept in a field and hidden when the menu is built.
        actionHomeItem = menu.findItem(R.id.action_home);
        actionHomeItem.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the settings screen and consumes the click; other items fall through to super.
            case R.id.action_settings:{
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
