package app.shred.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.browse.AppPrefs;
import app.browse.FileActionListener;
import app.browse.FilesListener;
import app.model.FileItem;
import app.task.SharedScheduler;
import app.task.ShredTask;

import com.zendafen.shred.MainActivity;
import com.zendafen.shred.R;
import com.zendafen.shred.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared base for the app's screens. It wraps each layout in a common shell, provides the options
 * menu, opens files through a content URI and routes storage permission results to listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public List<FileItem> items;
    public AppPrefs preferences;
    public AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppPrefs.getInstance(this);
        loadingDialog = new AlertDialog.Builder(this).setMessage(R.string.loading).setCancelable(false).create();
    }

    /**
     * Shreds the selected items off the main thread. The screen, a FilesListener, gets the result.
     */
    public void shredItems() {
        SharedScheduler.getInstance().executor.execute(new ShredTask(this, (FilesListener) this, items));
    }

    /**
     * The SD card root picked for write access (request 42) is kept, with its grant, as treeUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 42 && resultCode == RESULT_OK && data != null) {
            Uri treeUri = data.getData();
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            AppPrefs.defaultPrefs.edit().putString("treeUri", treeUri.toString()).apply();
        }
    }

    /**
     * @param item  File item to be opened
     */
    public void openFile(FileItem item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        File file = new File(item.path);
        MimeTypeMap map = MimeTypeMap.getSingleton();
        // Takes everything after the last dot, so "a.tar.gz" gives "gz". A name without a dot
        // gives the whole name, because lastIndexOf returns -1 and the substring starts at 0.
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        String type = map.getMimeTypeFromExtension(extension);
        // The authority is the app's package name plus ".provider". It must match the FileProvider
        // authority declared for the app, or no URI can be built.
        String authority = getApplicationContext().getPackageName() + ".provider";

        Uri contentUri = FileProvider.getUriForFile(this, authority, file);

        intent.setDataAndType(contentUri, type);
        startActivity(intent);
    }

    /**
     * Maps request code to listener. It is only filled below API 30, and each entry is removed
     * once its result has been handled.
     */
    public Map<Integer, FileActionListener> permissionCallbacks = new HashMap<>();

    /**
     * Requests storage access: the all-files access settings on API 30 and up,
     * runtime permissions below.
     * @param activity  Requesting activity
     * @param perms     Requested permissions
     * @param listener  Callback
     */
    public void requestStoragePermission(final Activity activity, String[] perms,
                                            FileActionListener listener) {
        // On API 30 and up, perms and listener are not used and no callback is stored. The outcome
        // arrives as an activity result with code 2296, not through permissionCallbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext()
                        .getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            // Codes start at 1 and are one above the highest pending code, so a pending callback is
            // never replaced. With code 2 pending, the next code is 3.
            int requestCode = permissionCallbacks.isEmpty() ? 1 : Collections.max(permissionCallbacks.keySet()) + 1;
            permissionCallbacks.put(requestCode, listener);
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    public MenuItem selectAllItem;
    public abstract void selectAll(MenuItem item);

    /**
     * Set the action bar title
     * @param text  Target title
     */
    public void setActionBarTitle(String text) {
        // The title is shown through a custom view inflated from title_view, so the text goes into
        // its action_bar_title TextView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, layout params from the XML root element are not applied.
        View view = inflator.inflate(R.layout.title_view, null);
        TextView textView = view.findViewById(R.id.action_bar_title);
        textView.setText(text);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(view);
    }

    /**
     * Show/hide the ALL item in menu
     */
    public void toggleSelectAllVisibility() {
        // selectAllItem is null until onCreateOptionsMenu has run.
        selectAllItem.setVisible(!selectAllItem.isVisible());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so that selectAll and toggleSelectAllVisibility can reach the item later.
        selectAllItem = menu.findItem(R.id.action_select_all);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;
            case R.id.action_home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // Returns to an existing MainActivity and finishes the screens above it.
                // SINGLE_TOP reuses that instance instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            case R.id.action_select_all:
                // Passes the stored item, which has the same id as the one clicked.
                selectAll(selectAllItem);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions,
                                            int [] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        // Codes that were never registered here, such as 2296, are ignored.
        FileActionListener listener = permissionCallbacks.get(requestCode);
        if (listener == null) return;
        if (grantResults.length < 0 && requestedPermissions.length >=0) {
            listener.onDenied(requestedPermissions);
            return;
        }

        List<String> granted = new ArrayList<>();
        List<String> restricted = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        int idx = 0;
        // grantResults is read by the same index as requestedPermissions, so it must be at least
        // as long. When a request is cancelled both arrays are empty. No listener method is called
        // then, but the entry is still removed.
        for (String perm: requestedPermissions) {
            if (grantResults[idx] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                denied.add(perm);
            } else {
                restricted.add(perm);
            }
            ++idx;
        }

        // The listener is called in this order: onGranted, then onDenied, then onRestricted. Each
        // is called only for a non-empty group.
        if (granted.size() > 0) {
            listener.onGranted(granted.toArray(new String[granted.size()]));
        }
        if (denied.size() > 0) {
            listener.onDenied(denied.toArray(new String[denied.size()]));
        }
        if (restricted.size() > 0) {
            listener.onRestricted(restricted.toArray(new String[restricted.size()]));
        }

        permissionCallbacks.remove(requestCode);
    }

    /**
     * Every layout a subclass sets is inflated into the activity_content frame of base_activity.
     * All screens therefore share the same outer CoordinatorLayout.
     */
    @Override
    public void setContentView(int layoutResId) {
        CoordinatorLayout fullView = (CoordinatorLayout) getLayoutInflater()
                .inflate(R.layout.base_activity, null);
        FrameLayout activityContainer = fullView.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResId, activityContainer, true);
        super.setContentView(fullView);
    }

    /**
     * Checks storage access: all-files access on API 30 and up, else the given permission.
     * @param permission    Query the permission
     * @return              Boolean indicator
     */
    public boolean hasStoragePermission(String permission) {
        // On API 30 and up the permission argument is ignored, and only all-files access counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }

    }
}
