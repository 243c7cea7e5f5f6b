package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Android's external storage documents provider (authority
 * com.android.externalstorage.documents) under Robolectric. The document id "VOLUME:PATH" of a
 * document URI, inside a tree or not, is the file /storage/VOLUME/PATH. Documents open for reading
 * and writing, and deleteDocument removes the file.
 */
public class SdCardDocumentsStub extends ContentProvider {

    private static File file(Uri uri) {
        String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
        return new File("/storage/" + id[0], id[1]);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only deleteDocument is handled; every other method does nothing and returns null.
        if (method.equals("android:deleteDocument")) file(extras.getParcelable(DocumentsContract.EXTRA_URI)).delete();
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null, unlike the real provider, which answers document queries with a cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
