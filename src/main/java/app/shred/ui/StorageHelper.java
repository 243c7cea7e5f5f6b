/*
 * Lists a directory on the shared executor and posts one FileItem per entry, holding its name,
 * formatted size, "Dir" or "File" and absolute path, to the files LiveData. Observers such as
 * StorageActivity's receive the list on the main thread.
 */
package app.shred.ui;

import androidx.lifecycle.MutableLiveData;

import app.model.FileItem;
import app.task.SharedScheduler;
import app.util.Utils;

import com.zendafen.shred.StorageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists one directory of StorageActivity off the main thread and hands the items to files. A
 * directory that can not be read hands on null.
 */
public class StorageHelper {
    public MutableLiveData<List<FileItem>> files = new MutableLiveData<>();

    public void loadDirectory(String path, StorageActivity activity) {
        SharedScheduler.getInstance().executor.execute(() -> {
            // listFiles gives null when the path is not a directory or can not be read, so posting
            // null rather than an empty list lets observers tell an unreadable path from an empty
            // folder.
            File[] list = new File(path).listFiles();
            if (list == null) {
                files.postValue(null);
                return;
            }
            List<FileItem> items = new ArrayList<>();
            for (File file : list) {
                items.add(new FileItem(file.getName(), Utils.formatSize(file.length()),
                        file.isDirectory() ? "Dir" : "File", file.getAbsolutePath()));
            }
            files.postValue(items);
        });
    }
}
