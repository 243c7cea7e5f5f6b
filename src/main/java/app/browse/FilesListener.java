package app.browse;

import app.model.FileItem;

import java.util.List;

/**
 * Called by ShredTask with its result message and the items it was given.
 */
public interface FilesListener {
    void onShredFinished(String message, List<FileItem> files);
}
