package app.browse;

/**
 * count and size stay 0 until the caller sets them.
 */
public class FolderInfo {
    public String name;
    public String path;
    public int count = 0;
    public long size = 0;
}
