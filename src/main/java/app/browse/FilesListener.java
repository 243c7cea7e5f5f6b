package app.browse;

import app.model.FileItem;

import java.util.List;

/**
 * Called with the media type name and its loaded files.
 */
public interface FilesListener {
    void onFilesLoaded(String type, List<FileItem> files);
}
