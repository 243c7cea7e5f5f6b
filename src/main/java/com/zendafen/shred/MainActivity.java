package com.zendafen.shred;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import b.b.k.j;
import b.b.k.m;
import b.b.k.u;
import b.b.k.x;
import b.h.d.f;
import b.r.i;
import b.r.k;
import b.r.k$a;
import b.r.w.c_2;
import b.r.w.d;
import b.r.w.e;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Set;

/**
 * Host activity for drawer navigation between the media, contact and about destinations. It also
 * logs storage sizes at start.
 */
public class MainActivity extends j {
    public c_2 appBarConfiguration;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public MenuItem actionHomeItem;

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed does it reach g_3.b().
        boolean isDrawerOpen = false;
        DrawerLayout mDrawerLayout = drawerLayout;
        View drawerView = mDrawerLayout.f(8388611);
        if (drawerView != null) {
            isDrawerOpen = mDrawerLayout.n(drawerView);
        }
        if (isDrawerOpen) {
            drawerLayout.c(8388611);
        } else {
            g_3.b();
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        // install the toolbar as the support action bar
        m delegate = (m) u();
        // The toolbar is installed only when the delegate's host is an Activity. A window-decor
        // action bar already in place is rejected, because the toolbar would compete with it.
        if (delegate.d instanceof Activity) {
            delegate.G();
            b.b.k.a_2 oldActionBar = delegate.i_2;
            if (oldActionBar instanceof x) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.j_2 = null;
            if (oldActionBar != null) {
                oldActionBar.h();
            }
            Window window;
            Window.Callback callback;
            // With a toolbar, window callbacks go through the toolbar-backed bar. Without one, the
            // delegate's own callback is restored. The title comes from the host Activity when it
            // is one, otherwise from delegate.k.
            if (toolbar != null) {
                Object host = delegate.d;
                u toolbarActionBar = new u(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.k, delegate.g_3);
                delegate.i_2 = toolbarActionBar;
                window = delegate.f_3;
                callback = toolbarActionBar.c;
            } else {
                delegate.i_2 = null;
                window = delegate.f_3;
                callback = delegate.g_3;
            }
            window.setCallback(callback);
            delegate.g();
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // These three ids are the top-level destinations. On them, Up is given to the drawer
        // layout instead of navigating back.
        c_2.b_2 builder = new c_2.b_2(
                R.id.nav_media,
                R.id.nav_contactus,
                R.id.nav_aboutus);
        // The same drawer is stored in the builder and handed to the configuration as its openable
        // layout.
        DrawerLayout openableLayout = (DrawerLayout) (builder.b = drawerLayout);
        appBarConfiguration = new c_2(builder.a, openableLayout, null, null);
        NavController navController = a.a.a.a.a_2.I(this, R.id.nav_host_fragment);
        c_2 mAppBarConfiguration = appBarConfiguration;
        navController.a(new b.r.w.b_2(this, mAppBarConfiguration));
        NavigationView mNavigationView = navigationView;
        mNavigationView.setNavigationItemSelectedListener(new d(navController, mNavigationView));
        // The listener holds the navigation view weakly, so the listener does not keep the view
        // alive.
        WeakReference<NavigationView> navigationViewRef = new WeakReference<>(mNavigationView);
        navController.a(new e(navigationViewRef, navController));
        // The value stays -1 when external storage is not mounted, and that -1 is what gets
        // logged.
        long totalExternalMemorySize = -1L;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Both factors are widened to long before multiplying. 1,000,000 blocks of 4096 bytes
            // is 4,096,000,000, which would overflow an int.
            totalExternalMemorySize = totalBlocks * blockSize;
        }
        Log.d("TotalExternalMemorySize", a.a.a.a.a_2.n0(totalExternalMemorySize));
        Log.d("getAvailableExternalMemorySize", a.a.a.a.a_2.n0(a.a.a.a.a_2.O()));
        {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long totalInternalStorageInBytes = totalBlocks * blockSize;
            Log.d("getTotalInternalMemorySize", a.a.a.a.a_2.n0(totalInternalStorageInBytes));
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
            // The Long getters keep large volumes from overflowing int block counts.
            long availableInternalStorageInBytes = blockSize * availableBlocks;
            Log.d("getAvailableInternalMemorySize:", a.a.a.a.a_2.n0(availableInternalStorageInBytes));
        }
    }

    @Override
    public boolean y() {
        NavController navController = a.a.a.a.a_2.I(this, R.id.nav_host_fragment);
        c_2 mAppBarConfiguration = appBarConfiguration;
        boolean handled = false;
        b.j.b.e openableLayout = mAppBarConfiguration.b;
        b.r.j currentDestination = navController.d();
        Set<Integer> topLevelDestinations = mAppBarConfiguration.a;
        if (openableLayout != null && currentDestination != null && a.a.a.a.a_2.J0(currentDestination, topLevelDestinations)) {
            openableLayout.a();
            handled = true;
        } else {
            boolean navigatedUp;
            // When navController.e() is 1, there is nothing to pop. The parent destination is
            // instead reached by rebuilding the task stack through a deep link.
            if (navController.e() == 1) {
                // climb past destinations that are the start destination of their parent
                b.r.j destination = navController.d();
                int destId;
                k parent;
                do {
                    destId = destination.d;
                    parent = destination.c_4;
                    destination = parent;
                } while (parent != null && parent.k == destId);
                if (destination == null) {
                    navigatedUp = false;
                } else {
                    // rebuild the task stack with a deep link to the parent destination
                    Bundle args = new Bundle();
                    Activity hostActivity = navController.b_4;
                    // The launching intent is forwarded only when it carries data. Arguments from
                    // its matching deep link are merged into args.
                    if (hostActivity != null && hostActivity.getIntent() != null && navController.b_4.getIntent().getData() != null) {
                        args.putParcelable("android-support-nav:controller:deepLinkIntent",
                                navController.b_4.getIntent());
                        b.r.j.a_2 deepLinkMatch = navController.d.e(new i(navController.b_4.getIntent()));
                        if (deepLinkMatch != null) {
                            args.putAll(deepLinkMatch.c);
                        }
                    }
                    Context context = navController.a;
                    Intent intent;
                    if (context instanceof Activity) {
                        // From an Activity context, the same activity class is relaunched.
                        // Otherwise the package's launch intent is used, or an empty intent when
                        // there is none.
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    intent.addFlags(268468224);
                    k graph = navController.d;
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int targetId = destination.d;
                    ArrayDeque<b.r.j> deque = new ArrayDeque<>();
                    deque.add(graph);
                    b.r.j target = null;
                    // Breadth-first search of the whole graph for the parent's id. An id not found
                    // throws with the destination's name.
                    while (!deque.isEmpty() && target == null) {
                        b.r.j node = deque.poll();
                        if (node.d == targetId) {
                            target = node;
                            continue;
                        }
                        if (node instanceof k) {
                            k childGraph = (k) node;
                            k$a children = new k$a(childGraph);
                            while (children.hasNext()) {
                                deque.add((b.r.j) children.next());
                            }
                        }
                    }
                    if (target == null) {
                        String destinationName = b.r.j.d(context, targetId);
                        throw new IllegalArgumentException("Navigation destination " + destinationName
                                + " cannot be found in the navigation graph " + graph);
                    }
                    intent.putExtra("android-support-nav:controller:deepLinkIds", target.b());
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", args);
                    // The ids are checked right after being set, so a null id array fails here
                    // rather than in the relaunched activity.
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    f taskStackBuilder = new f(context);
                    taskStackBuilder.a(new Intent(intent));
                    // Every intent in the stack carries the deep-link intent, so each activity can
                    // see how it was reached.
                    for (int index = 0; index < taskStackBuilder.b_4.size(); index++) {
                        taskStackBuilder.b_4.get(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStackBuilder.c();
                    Activity currentActivity = navController.b_4;
                    if (currentActivity != null) {
                        // The current activity finishes after the new stack starts, so it does not
                        // stay behind the relaunched one.
                        currentActivity.finish();
                    }
                    navigatedUp = true;
                }
            } else {
                navigatedUp = navController.h();
            }
            if (!navigatedUp) {
                handled = false;
                c_2.c_3 fallbackOnNavigateUpListener = mAppBarConfiguration.c;
                if (fallbackOnNavigateUpListener != null) {
                    handled = fallbackOnNavigateUpListener.a();
                }
            } else {
                handled = true;
            }
        }
        if (!handled) {
            // The superclass is consulted only when neither navigation nor the fallback handled
            // Up.
            handled = super.y();
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        actionHomeItem = menu.findItem(R.id.action_home);
        // The home action is hidden as soon as the menu is created.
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
            case R.id.action_settings:{
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
