/*
 * Describes one listed file by name, size as text, type and path, with a selected flag that starts
 * false.
 */
package app.model;

public class FileItem {
    public String displayName;
    public String size;
    public String type;
    public String path;

    public boolean selected;

    public FileItem(){

    }

    public FileItem(String displayName, String size, String type, String path) {
        this.displayName = displayName;
        this.size = size;
        this.type = type;
        this.path = path;
    }
}
