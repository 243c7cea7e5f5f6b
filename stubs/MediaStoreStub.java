package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Android's media store (authority "media") under Robolectric. It answers the
 * images, audio, video and files collections of content://media/external from the files on
 * external storage and on the SD card volumes under /storage: each call indexes them anew into an
 * in-memory SQLite table (_data, _display_name, bucket_display_name, _size, mime_type) and applies
 * the caller's selection, arguments and sort order to it. As in the media store, deleting a row
 * deletes its file.
 */
public class MediaStoreStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, _size INTEGER, mime_type TEXT, media_type TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        index();
        return db.query("files", projection, where(selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        index();
        try (Cursor rows = db.query("files", new String[]{"_data"}, where(selection), args(uri, selectionArgs), null, null, null)) {
            while (rows.moveToNext()) new File(rows.getString(0)).delete();
        }
        return db.delete("files", where(selection), args(uri, selectionArgs));
    }

    /** The collection is the second path segment: images, audio, video, or file for all. */
    private static String where(String selection) {
        String collection = "(? = 'file' OR media_type = ?)";
        return selection == null || selection.isEmpty() ? collection : collection + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(uri.getPathSegments().get(1));
        args.add(uri.getPathSegments().get(1));
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[0]);
    }

    private void index() {
        db.delete("files", null, null);
        index(Environment.getExternalStorageDirectory());
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) for (File volume : volumes) index(volume);
    }

    private void index(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) index(child);
            return;
        }
        if (!file.isFile()) return;
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        String kind = mimeType == null ? "file" : mimeType.substring(0, mimeType.indexOf('/'));
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("_size", file.length());
        row.put("mime_type", mimeType);
        // media_type holds collection names such as "images" here, while the real media store's
        // media_type column holds integer codes.
        row.put("media_type", kind.equals("image") ? "images" : kind);
        db.insert("files", null, row);
    }

    @Override
    public String getType(Uri uri) {
        // Always null, whereas the real media store answers MIME types for its URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds nothing and returns null; the real media store inserts a row and returns its URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0; the real one updates matching rows and returns their
        // count.
        return 0;
    }
}
