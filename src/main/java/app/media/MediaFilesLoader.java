/*
 * Searches the device media store for images, audio, video or documents whose path contains a
 * query string, and publishes the result through live data. A FileQueryTask is built with the
 * query, a media type equal to one of the media_titles strings, and a context. Running it calls
 * queryFiles and posts either the list or null on failure. Every task writes the loader's shared
 * files and loadedFiles fields, so the last task to finish decides their values.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.model.FileItem;

import com.zendafen.shred.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaFilesLoader {
    public static MediaFilesLoader instance;

    /**
     * Starts empty and is filled from resources by each task's constructor. In queryFiles, indexes
     * 0 to 3 select images, audio, video and documents.
     */
    public String[] mediaTitles = new String[0];

    /**
     * Observers receive each task's list, or null when a query fails.
     */
    public MutableLiveData<List<FileItem>> files;
    /**
     * Holds the last successful result, kept alongside the posted value.
     */
    public List<FileItem> loadedFiles;

    public FileQueryTask loadTask;

    public MediaFilesLoader(){
        files = new MutableLiveData<>();
        loadedFiles = new ArrayList<>();
    }

    /**
     * It is an inner class, so every task writes the enclosing loader's fields.
     */
    public class FileQueryTask implements Runnable {
        public String query;
        public String mediaType;
        public Context context;

        public FileQueryTask(String query, String mediaType, Context context){
            this.query = query;
            this.mediaType = mediaType;
            this.context = context;
            if(mediaTitles != null){
                mediaTitles = context.getResources().getStringArray(R.array.media_titles);
            }
        }

        /**
         * Chooses the content URI, path filter and columns by media type, reads every row into a
         * FileItem, then orders the items by file modification time. A media type that matches
         * none of the four titles leaves the URI null.
         */
        public ArrayList<FileItem> queryFiles(){
            ArrayList<FileItem> fileItems = new ArrayList<>();

            Uri baseUri = null;
            String pathColumnName = "";
            String displayNamColumnName = "";
            String sizeColumnName = "";
            String selectionQuery = "";

            if (mediaType.equals(mediaTitles[3])){
                baseUri = MediaStore.Files.getContentUri("external");
                // Documents come from the general files table, limited to a fixed set of MIME
                // types and to paths that match the query.
                selectionQuery = MediaStore.Files.FileColumns.MIME_TYPE
                        + " IN ('application/pdf' , 'text/plain'" + ",'text/html'"
                        + " , 'application/msword' , " + "'application/vnd"
                        + ".ms-excel' , 'application/mspowerpoint' ,"
                        + "'application/zip') AND _data like ? ";

                pathColumnName = MediaStore.Files.FileColumns.DATA;
                displayNamColumnName = MediaStore.Files.FileColumns.DISPLAY_NAME;
                sizeColumnName = MediaStore.Files.FileColumns.SIZE;

            }else if (mediaType.equals(mediaTitles[0])) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selectionQuery = MediaStore.Images.Media.DATA + " like ? ";
                pathColumnName = MediaStore.Images.Media.DATA;
                displayNamColumnName = MediaStore.Images.Media.DISPLAY_NAME;
                sizeColumnName = MediaStore.Images.Media.SIZE;

            }else if (mediaType.equals(mediaTitles[1])) {
                baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selectionQuery = MediaStore.Audio.Media.DATA + " like ? ";
                pathColumnName = MediaStore.Audio.Media.DATA;
                displayNamColumnName = MediaStore.Audio.Media.DISPLAY_NAME;
                sizeColumnName = MediaStore.Audio.Media.SIZE;

            }else if (mediaType.equals(mediaTitles[2])) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                selectionQuery = MediaStore.Video.Media.DATA + " like ? ";
                pathColumnName = MediaStore.Video.Media.DATA;
                displayNamColumnName = MediaStore.Video.Media.DISPLAY_NAME;
                sizeColumnName = MediaStore.Video.Media.SIZE;
            }

            // Path, display name and size, in that order, for whichever table was chosen.
            String[] projection = new String[]{pathColumnName,displayNamColumnName,sizeColumnName};

            // The argument wraps the query in LIKE wildcards, so "DCIM" matches any path
            // containing it. The provider returns the rows largest first.
            Cursor cursor = context.getContentResolver().query(baseUri, projection, selectionQuery,
                    new String[]{"%" + query + "%"}, MediaStore.MediaColumns.SIZE + " DESC");
            try {
                if (cursor != null) {
                    if(cursor.moveToFirst()){
                        do {
                            FileItem fileItem = new FileItem();
                            if (mediaType.equals(mediaTitles[3])) {
                                // Documents take their name from the last path segment
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                                // For example, "/storage/Download/a.pdf" yields "a.pdf".
                                String[] pieces = path.split("/");
                                fileItem.displayName = pieces[pieces.length - 1];
                            } else {
                                fileItem.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                            }
                            fileItem.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                            // Size is read as text, not as a number.
                            fileItem.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                            fileItems.add(fileItem);
                        } while (cursor.moveToNext());
                    }
                }
                // Reversing the largest-first rows gives smallest first, so sizes 300, 200, 100
                // become 100, 200, 300.
                ArrayList<FileItem> newList = new ArrayList<>();
                for (int i = fileItems.size() - 1; i > -1; i--) {
                    newList.add(fileItems.get(i));
                }

                fileItems = newList;
            }catch (Exception ex){
                Log.d("Exception", ex.getMessage());
                ex.printStackTrace();
                // run passes the failure on as null.
                throw ex;
            } finally {
                // A null cursor throws here, so run passes it on as null as well.
                cursor.close();
            }
            // Newest files first
            Collections.sort(fileItems, (lhs, rhs) -> {
                // Collections.sort is stable, so files with equal modification times keep the
                // smallest-first order built above. A missing file reads as time 0 and sinks to
                // the end.
                if (new File(lhs.path).lastModified() > new File(rhs.path).lastModified()) {
                    return -1;
                }
                return (new File(lhs.path).lastModified() < new File(rhs.path).lastModified()) ? 1 : 0;
            });

            return fileItems;
        }

        @Override
        public void run() {
            try {
                // loadedFiles is set before posting, so on success it matches what observers get.
                // On failure it keeps its previous value.
                loadedFiles = queryFiles();
                files.postValue(loadedFiles);
            }catch (Exception ex){
                System.out.println("Unable to load the files");
                // postValue hands the value over to the main thread, so run may execute on any
                // thread.
                files.postValue(null);
            }
        }
    }
}
