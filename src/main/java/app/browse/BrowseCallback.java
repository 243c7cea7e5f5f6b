/*
 * Reports a browsing pick, which is either a chosen folder or a chosen file item.
 */
package app.browse;

import app.model.FileItem;

public interface BrowseCallback {
    void onFolderSelected(FolderInfo folder);
    void onFileSelected(FileItem file);
}
