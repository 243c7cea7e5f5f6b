package app.browse;

import java.util.ArrayList;

/**
 * count and lastModified stay 0 until the caller sets them.
 */
public class FolderInfo {
    public String name;
    public String path;
    public int count = 0;
    public long lastModified = 0;

    public FolderInfo(){
        new ArrayList<>();
    }
}
