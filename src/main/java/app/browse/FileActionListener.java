package app.browse;

/**
 * Each callback receives the affected file paths as an array.
 */
public interface FileActionListener {
    void onSelected(String[] paths);
    void onRemoved(String[] paths);
    void onChanged(String[] paths);
}
