/*
 * Screen for one media folder: onCreate reads the folderPath, module and folderName extras, builds
 * a three-column grid and queues a FileQueryTask on the shared executor, whose result comes back
 * through loader.files and FolderDataObserver. Taps go to ActivityHelperFactory and the shred
 * button to ActivityHelper, while the selected flag on each FileItem in the inherited items list
 * marks it for shredding. After a shred, onShredFinished queries the folder again.
 */
package com.zendafen.shred;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaFileAdapter;
import app.browse.BrowseCallback;
import app.browse.FilesListener;
import app.browse.FolderInfo;
import app.browse.MarginDecoration;
import app.media.MediaFilesLoader;
import app.model.FileItem;
import app.shred.ui.ActivityHelper;
import app.shred.ui.ActivityHelperFactory;
import app.shred.ui.BaseActivity;
import app.shred.ui.FolderDataObserver;
import app.task.SharedScheduler;
import app.touch.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the files of one folder of a media type. Selected files are shredded with the shred
 * button.
 */
public class FolderDetailActivity extends BaseActivity implements BrowseCallback, FilesListener {
    public MediaFileAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;
    public MediaFilesLoader loader;
    public String folderPath, module;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_detail);
        folderPath = getIntent().getStringExtra("folderPath");
        module = getIntent().getStringExtra("module");
        setActionBarTitle(getIntent().getStringExtra("folderName"));
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new MarginDecoration(this));
        new ItemClickSupport(recyclerView).listener = new ActivityHelperFactory(this);
        // The adapter is built on this same list instance, so changes to items show once the
        // adapter is notified.
        items = new ArrayList<>();
        adapter = new MediaFileAdapter(items, this, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.shred_button).setOnClickListener(new ActivityHelper(this));
        loader = new MediaFilesLoader();
        // Observed with this activity as lifecycle owner, so results are delivered only while it
        // is started and the observer is dropped when it is destroyed.
        loader.files.observe(this, new FolderDataObserver(this));
        loadFiles();
    }

    public void loadFiles() {
        SharedScheduler.getInstance().executor.execute(loader.new FileQueryTask(folderPath, module, this));
    }

    /**
     * Called by the ShredTask with its result message: closes the dialog, shows the message and
     * reloads the folder.
     */
    @Override
    public void onShredFinished(String message, List<FileItem> files) {
        // The shred task calls back from a background thread, so the dialog, toast and reload are
        // posted to the UI thread.
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            loadFiles();
        });
    }

    @Override
    public void onFileSelected(FileItem file) {
        // A toggle, so a second selection of the same file unselects it.
        file.selected = !file.selected;
    }

    @Override
    public void onFolderSelected(FolderInfo folder) {
    }

    @Override
    public void selectAll(MenuItem item) {
        for (FileItem file : items) file.selected = true;
        adapter.notifyDataSetChanged();
    }
}
