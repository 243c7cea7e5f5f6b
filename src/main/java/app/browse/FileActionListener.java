package app.browse;

/**
 * Receives the outcome of a permission request, each callback with the permissions of one group.
 */
public interface FileActionListener {
    void onRestricted(String[] permissions);
    void onDenied(String[] permissions);
    void onGranted(String[] permissions);
}
