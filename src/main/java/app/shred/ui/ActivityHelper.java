/*
 * Handles the shred button. When at least one item in the screen's list is selected, it asks for
 * confirmation; otherwise it shows a toast asking for a selection. On Yes, the first list item's
 * path decides whether storage is internal or external, and that choice is recorded in the static
 * StorageActivity.storageType. External storage needs a stored tree URI. Without one, a second
 * dialog offers the document tree picker with request code 42, and BaseActivity.onActivityResult
 * saves the picked tree as treeUri. Once storage is settled, the loading dialog appears and
 * BaseActivity.shredItems hands the list to a ShredTask on the shared executor.
 */
package app.shred.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.model.FileItem;

import com.zendafen.shred.R;
import com.zendafen.shred.StorageActivity;

public class ActivityHelper implements View.OnClickListener {
    /**
     * The screen supplies the items list, preferences, loading dialog and shredItems. It is fixed
     * at construction.
     */
    public final BaseActivity activity;

    public ActivityHelper(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The loop does not stop at the first hit; it only records whether any item is selected. A
        // true result also means the list is not empty, so the get(0) below always has an element.
        boolean anySelected = false;
        for (FileItem file: activity.items)
            if (file.selected) {
                anySelected = true;
            }

        if (anySelected) {
            DialogInterface.OnClickListener dialogClickListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    String path = activity.items.get(0).path;
                                    // The paths are compared as string prefixes. With primary
                                    // storage at /storage/emulated/0, the path
                                    // /storage/emulated/0/DCIM/a.jpg counts as internal, while
                                    // /storage/sdcard1/a.jpg goes to the external branch.
                                    if (path.startsWith(String.valueOf(Environment
                                            .getExternalStorageDirectory()))) {
                                        // storageType is static on StorageActivity, so the value
                                        // set here is shared state that is already in place when
                                        // shredding starts below.
                                        StorageActivity.storageType = "internal";
                                    } else {
                                        StorageActivity.storageType = "external";
                                        // When the stored value is empty, the user is first asked
                                        // to pick the SD card root. The return means shredding does
                                        // not start in that case.
                                        if ((activity.preferences.getTreeUri().toString()).equals("")) {
                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                                            builder.setTitle("No SD card permission");
                                            builder.setMessage(
                                                    "Please select the root directory SDCARD(/storage/sdcard1) of the external SD card to grant write permission for Example Wiper");
                                            DialogInterface.OnClickListener targetListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Ask the user to pick the SD card root to get write access
                                                    try {
                                                        // The tree picker needs API 21. Below it, tapping
                                                        // Yes closes the dialog and nothing else happens.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            // The persistable flag lets
                                                            // BaseActivity.onActivityResult call
                                                            // takePersistableUriPermission on the returned tree,
                                                            // so the stored grant keeps working after the app
                                                            // restarts.
                                                            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                                            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                                            intent.putExtra("android.content.extra.FANCY", true);
                                                            intent.putExtra("android.content.extra.SHOW_FILESIZE", true);
                                                            // BaseActivity.onActivityResult matches request code
                                                            // 42 to store the tree URI. Once it is stored,
                                                            // confirming the shred again gets past this dialog.
                                                            activity.startActivityForResult(intent, 42);
                                                        }
                                                    } catch (Exception e) {
                                                        // If the picker cannot be launched, the failure is
                                                        // only printed and the user sees no message.
                                                        System.out.println(e.getMessage());
                                                    }
                                                }
                                            };
                                            builder.setPositiveButton(R.string.yes, targetListener);
                                            builder.setNegativeButton(R.string.no, null);
                                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                                            builder.create().show();
                                            return;
                                        }
                                    }
                                    // The loading dialog is shown before shredding starts.
                                    activity.loadingDialog.show();
                                    // shredItems passes the activity's items list to a ShredTask
                                    // on the shared executor, so this click handler returns at
                                    // once.
                                    activity.shredItems();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getResources().getString(R.string.shredding_message))
                    .setPositiveButton(R.string.yes, dialogClickListener)
                    .setNegativeButton(R.string.no, dialogClickListener).show();
        } else {
            // Shown when no item is selected, and also when the list is empty.
            Toast.makeText(activity, R.string.select_item_message, Toast.LENGTH_LONG).show();
        }
    }
}
