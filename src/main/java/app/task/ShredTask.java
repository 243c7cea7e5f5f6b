/*
 * Overwrites the user's selected files according to the "algorithm" preference, optionally deletes
 * them when the "type" preference is "delete_files", and optionally deletes thumbnail cache files
 * found under external storage. The constructor reads the preferences and picks the success
 * message. run then walks the selected items and sends each one either to shredInternal, which
 * writes the file directly, or to shredExternal, which writes through document URIs and the
 * ContentResolver. The choice depends on StorageActivity.storageType. Finally run deletes the
 * collected thumbnails and reports resultMessage to the callback. A dod_3pass verification failure
 * overwrites resultMessage, so the reported text is the last such failure.
 */
package app.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.browse.AppPrefs;
import app.browse.FilesListener;
import app.model.FileItem;

import com.zendafen.shred.R;
import com.zendafen.shred.StorageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ShredTask implements Runnable {

  /**
   * Computed once when the class loads, this is the root that run scans for thumbnail caches.
   */
  public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
  // Files are overwritten in blocks of at most this many bytes.
  public static final int BUFFER_SIZE = 1024 * 1024;
  /**
   * algorithm is the preference key that selects the pass sequence in both shred paths.
   * resultMessage starts as that algorithm's success text.
   */
  public String algorithm, resultMessage;
  public Context context;
  /**
   * run calls this once, after all shredding and thumbnail deletion, passing resultMessage and the
   * items list.
   */
  public FilesListener callback = null;
  public String shredType;
  public List<Uri> uris;
  public AppPrefs prefs;

  /**
   * Only entries whose selected flag is true are shredded, but the whole list is handed back to
   * the callback.
   */
  public List<FileItem> items;
  /**
   * shredInternal and shredExternal append every regular file they reach, whether or not its
   * overwrite passes succeeded.
   */
  public List<File> files;
  /**
   * Filled by collectThumbnails before shredding and consumed at the end of run.
   */
  public List<String> thumbnailPaths;

  public ShredTask(Context context, FilesListener callback, List<FileItem> items) {
    this.context = context;
    this.callback = callback;
    this.items = items;
    uris = new ArrayList<>();
    files = new ArrayList<>();
    thumbnailPaths = new ArrayList<>();

    prefs = AppPrefs.getInstance(context);

    // Defaults to "0" if preference is not set.
    algorithm = prefs.getString("algorithm", "0");
    // An unrecognised value leaves resultMessage null. Both shred paths then fall to their default
    // case and write nothing.
    switch (algorithm) {
      case "0":
        resultMessage = context.getResources().getString(R.string.shredding_success_zero);
        break;
      case "1":
        resultMessage = context.getResources().getString(R.string.shredding_success_one);
        break;
      case "random":
        resultMessage = context.getResources().getString(R.string.shredding_success_random);
        break;
      case "british_hmg":
        resultMessage = context.getResources().getString(R.string.shredding_success_british_hmg);
        break;
      case "dod_3pass":
        resultMessage = context.getResources().getString(R.string.shredding_success_dod_3pass);
        break;
      case "russian_gost":
        resultMessage = context.getResources().getString(R.string.shredding_success_russian_gost);
        break;
      case "schneier_algo":
        resultMessage = context.getResources().getString(R.string.shredding_success_schneier_algo);
        break;
      case "german_vsitr":
        resultMessage = context.getResources().getString(R.string.shredding_success_german_vsitr);
        break;
    }
    // Only "delete_files" makes the shred paths remove a file after overwriting it. Any other
    // value leaves the overwritten file in place.
    shredType = prefs.getString("type", "delete_files");
  }

  @Override
  public void run() {

    File[] files;
    List<File> resultsList = new ArrayList<>();
    // The thumbnail scan runs only below Android R. On R and later thumbnailPaths stays empty, so
    // the deletion loop at the end does nothing.
    if (AppPrefs.getInstance(context).getBoolean("delete_thumbnail", false)) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        files = new File(externalStorageRoot).listFiles();
        // listFiles returns null when the root cannot be listed, and this guard treats that as an
        // empty listing.
        for (int i = 0; files != null && i < files.length; i++) {
          collectThumbnails(files[i]);
        }
      }
    }

    // Items are handled in list order, and a selected directory is shredded recursively by
    // whichever path is chosen.
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).selected) {
        // The StorageActivity.storageType value decides, for every selected item, between direct file writes
        // and document-URI writes.
        if (StorageActivity.storageType.equals("internal"))
          shredInternal(new File(items.get(i).path).getAbsoluteFile());
        else
          shredExternal(new File(items.get(i).path).getAbsoluteFile());
      }
    }
    // delete thumbnails (previews)
    if (prefs.getBoolean("delete_thumbnail", false)) {
      // Each thumbnail is deleted with File.delete whatever the storage type. Its MediaStore row
      // is removed only if that delete succeeded. An exception is printed and the loop moves on to
      // the next path.
      for (int i = 0; i < thumbnailPaths.size(); i++) {
        File thumbnail = new File(thumbnailPaths.get(i));
        if (thumbnail.delete()) {
          try {
            removeMediaEntry(context.getContentResolver(), thumbnail);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    callback.onShredFinished(resultMessage, items);
  }

  /**
   * Fills the array in place and returns the same array, so callers such as overwriteRandom can
   * ignore the return value. From API 26 it uses SecureRandom.getInstanceStrong(). If that throws,
   * the array is returned holding whatever it held before. Older devices use java.util.Random.
   */
  public static byte[] fillRandom(byte[] bytes) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      SecureRandom random = new SecureRandom();
      try {
        random = SecureRandom.getInstanceStrong();
        random.nextBytes(bytes);
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    } else {
      Random random = new Random();
      random.nextBytes(bytes);
    }
    return bytes;
  }

  /**
   * Overwrite the file with the given byte.
   * @param  file  the file to overwrite
   * @param  bytes the byte with which to overwrite
   * @throws IOException
   */
  public static void overwriteWith(File file, byte bytes) throws IOException {
    // The file is written in blocks of at most BUFFER_SIZE bytes. With "rws", each
    // write reaches storage synchronously. A 10-byte file gets 10 copies of the byte from offset
    // 0, so its length never changes.
    double length = file.length();
    RandomAccessFile raf = new RandomAccessFile(file, "rws");
    try {
      raf.seek(0);
      // The block is sized min(length, BUFFER_SIZE). For an empty file it has length 0 and the
      // write loop never runs.
      byte[] block = new byte[(int) Math.min(length, BUFFER_SIZE)];
      for (int i = 0; i < block.length; i++) {
        block[i] = bytes;
      }
      // For a 2.5 MiB file the loop writes 1 MiB, then 1 MiB, then min(1048576, 524288) = 512 KiB,
      // ending exactly at the original length.
      for (double done = 0; done < length; done += block.length) {
        raf.write(block, 0, (int) Math.min(block.length, length - done)); //fill file bytes with value of argument byte
      }
    } finally {
      // Closing in finally releases the file even when a write throws partway through a pass.
      raf.close();
    }
  }

  /**
   * Overwrite the file with random bytes.
   * @param  file  the file to overwrite
   * @throws IOException
   */
  public static void overwriteRandom(File file) throws IOException {
    // This is the same block-wise overwrite as overwriteWith, with new bytes from fillRandom for
    // each block.
    double length = file.length();
    RandomAccessFile raf = new RandomAccessFile(file, "rws");
    try {
      raf.seek(0);
      byte[] block = new byte[(int) Math.min(length, BUFFER_SIZE)];
      // Each iteration refills the whole block from fillRandom. The last, shorter write uses only
      // the block's prefix.
      for (double done = 0; done < length; done += block.length) {
        fillRandom(block);
        raf.write(block, 0, (int) Math.min(block.length, length - done)); //fill file bytes with the random data
      }
    } finally {
      raf.close();
    }
  }

  /**
   * Check if the Uri is filled with just one byte
   * @param  uri  the Uri to check
   */
  public final boolean isUriUniform(Uri uri) {
    // Reads the entire stream into memory in 520-byte chunks, then compares the bytes against the
    // first one.
    // An empty document counts as filled, and one that can't be read as not filled.
    byte[] data = new byte[512 + 8];
    int count;

    // The stream comes from the ContentResolver and is closed by try-with-resources, also on the
    // early returns below.
    try (InputStream source = context.getContentResolver().openInputStream(uri)) {
      byte[] finalBytes;
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      // Only the count actually read is copied, so a short final read adds no stale bytes from the
      // previous chunk.
      while ((count = source.read(data)) != -1) {
        bos.write(data, 0, count);
      }
      finalBytes = bos.toByteArray();
      if (finalBytes.length == 0) {
        return true;
      }

      byte b = finalBytes[0];
      for (int i = 1; i < finalBytes.length; i++) {
        if (finalBytes[i] != b) {
          return false;
        }
      }
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Check if the file is filled with one byte
   * @param  file  the file item to check
   */
  public static boolean isFileFilledWithSameByte(File file) {
    // Reads the file fully into one array. Any I/O error returns false, which dod_3pass reports as
    // a failed pass.
    // An empty file counts as filled.
    try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
      // The length is cast to int. If the file is shorter than that when read, readFully throws,
      // and the catch below turns that into false.
      int size = (int) file.length();
      if (size == 0) {
        return true;
      }
      byte[] b = new byte[size];
      raf.readFully(b);
      byte value = b[0];
      for (int i = 1; i < size; i++) {
        if (b[i] != value) {
          return false;
        }
      }
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Internal storage is deleted through File, and its MediaStore row is removed only on success.
   * Otherwise, on KitKat and later, the document URI built from the path is deleted. Both branches
   * then broadcast a scan request and call MediaScannerConnection.scanFile for the path, whether
   * or not the deletion worked.
   */
  public final void removeFile(File file) {
    if (StorageActivity.storageType.equals("internal")) {
      if (file.delete()) {
        try {
          removeMediaEntry(context.getContentResolver(), file);
        } catch (Exception e) {
          System.out.print(e);
          e.printStackTrace();
        }
      }
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        try {
          DocumentsContract.deleteDocument(context.getContentResolver(), toDocumentUri(file));
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      }
    }
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    MediaScannerConnection.scanFile(context, new String[]{file.toString()}, new String[]{file.getName()}, null);
  }

  /**
   * Deletes rows in the MediaStore "external" Files table whose DATA column equals the file's
   * canonical path. If the canonical path cannot be resolved, the absolute path is used instead.
   */
  public void removeMediaEntry(ContentResolver contentResolver, File file) {
    String canonicalPath;
    try {
      canonicalPath = file.getCanonicalPath();
    } catch (IOException e) {
      canonicalPath = file.getAbsolutePath();
    }

    final Uri uri = MediaStore.Files.getContentUri("external");
    final int result = contentResolver.delete(uri,
            MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

    // When nothing matched and the absolute path differs from the canonical one, for example
    // because a symbolic link lies on the path, the delete is retried with the absolute path.
    if (result == 0) {
      final String absolutePath = file.getAbsolutePath();
      // Only shall delete entry if the file shall be removed.
      if (!absolutePath.equals(canonicalPath) && shredType.equals("delete_files")) {
        contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
      }
    }
  }

  /**
   * Construct a {@link Uri} that represents the given {@link File}.
   */
  public final Uri toDocumentUri(File file) {

    String treeUri = prefs.getTreeUri().toString();
    String[] parts = treeUri.split("/");
    String partsStr = parts[parts.length - 1];
    Uri fileUri = Uri.parse(treeUri + "/document/" + partsStr);
    String path = file.getPath().replaceFirst("/", "");
    partsStr = "";
    parts = path.split("/");

    String[] volumeRelativeParts = Arrays.copyOfRange(parts, 2, parts.length);
    String tmp = TextUtils.join("%2f", volumeRelativeParts);
    partsStr += tmp;
    String fileUriStr = fileUri.toString() + partsStr;
    uris.add(Uri.parse(fileUriStr));
    uris.add(Uri.parse(fileUriStr));
    return Uri.parse(fileUriStr);
  }

  /**
   * Counts the bytes by copying the whole stream into memory until read returns -1. The stream is
   * left consumed, and callers cast the result to int.
   */
  public final double streamSize(InputStream inputStream) throws IOException {
    ByteArrayOutputStream bytesBuffer = new ByteArrayOutputStream();
    byte[] temp = new byte[512 + 8];
    while (true) {
      final int read = inputStream.read(temp);
      if (read == -1) {
        return bytesBuffer.size();
      }
      bytesBuffer.write(temp, 0, read);
    }
  }

  /**
   * Directories that cannot be listed (listFiles null) are skipped silently.
   */
  public final void collectThumbnails(File file) {
    // Recursively collect all thumbnails
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files == null) return;
      for (File f : files) {
        collectThumbnails(f);
      }
    } else {
      // Matching is by name only. Any file whose name contains "imgcache", contains "thumbdata" in
      // any case, or ends in ".0", ".1" or ".idx" inside a folder named cache is queued.
      if (file.getName().contains("imgcache") ||
              file.getName().toLowerCase().contains("thumbdata") ||
              file.getParentFile().getName().equals("cache") && (
              file.getName().endsWith(".0") ||
              file.getName().endsWith(".1") ||
              file.getName().endsWith(".idx"))) {
        // Only the path is stored here. Deletion waits until run has shredded every selected item.
        thumbnailPaths.add(file.getPath());
      }
    }
  }

  // for internal storage
  public final void shredInternal(File file) {
    // Directories are walked but never removed themselves. Only regular files are overwritten and
    // deleted.
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files == null) return;
      for (File f : files) {
        shredInternal(f);
      }
    } else {
      try {
        shredWithAlgorithm(file);
        // If any pass throws an IOException, this removal is skipped for that file, but the file
        // is still added to files below.
        if (shredType.equals("delete_files")) {
          removeFile(file);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      files.add(file);
    }
  }

  /**
   * Works in two phases: it first reads the whole document to learn its size, then opens an "rw"
   * descriptor and writes that many random bytes from the start. This keeps the written length
   * equal to the measured length.
   */
  public final void randomizeUri(Uri uri) {

    byte[] bytes = null;

    try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
      bytes = new byte[(int) streamSize(inputStream)];
      bytes = fillRandom(bytes);
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rw");
      FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
      try {
        fileOutputStream.write(bytes);
        fileOutputStream.flush();
      } finally {
        // Both the stream and the descriptor are closed in finally, stream first, even if the
        // write throws.
        fileOutputStream.close();
        parcelFileDescriptor.close();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    } catch (IOException e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    }
  }

  /**
   * Same two-phase pattern as randomizeUri, with every byte set to value. A 3-byte document filled
   * with 0xFF gets bytes -1, -1, -1.
   */
  public final void fillUri(Uri uri, byte value) {
    byte[] bytes = null;
    try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
      bytes = new byte[(int) streamSize(inputStream)];
      Arrays.fill(bytes, value);
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rw");
      FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
      try {
        fileOutputStream.write(bytes);
        fileOutputStream.flush();
      } finally {
        fileOutputStream.close();
        parcelFileDescriptor.close();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    } catch (IOException e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    }
  }

  /**
   * Overwrite the given file using the selected algorithm.
   * The file is overwritten with hex values according to the algorithm.
   *
   * @param file the file to overwrite
   * @throws IOException
   */
  public void shredWithAlgorithm(File file) throws IOException {
    // A file that no longer exists is skipped. Passes run in sequence, and each reopens and syncs
    // the file. An IOException in any pass stops the remaining passes and propagates to
    // shredInternal.
    if (file.exists()) {
      switch (algorithm) {
        case "0":
          overwriteWith(file, (byte) 0x00);
          break;

        case "1":
          overwriteWith(file, (byte) 0x01);
          break;

        case "random":
          overwriteRandom(file);
          break;

        case "british_hmg":
          overwriteWith(file, (byte) 0x00);
          overwriteWith(file, (byte) 0x01);
          overwriteRandom(file);
          break;

        case "dod_3pass":
          // After each fixed-byte pass the file must read back uniform. A failure replaces
          // resultMessage, and the break leaves the switch, skipping the random pass. The check
          // tests only sameness, not which byte was written.
          overwriteWith(file, (byte) 0x00);
          if (isFileFilledWithSameByte(file)) {
            overwriteWith(file, (byte) 0xFF);
            if (!isFileFilledWithSameByte(file)) {
              resultMessage = context.getString(R.string.dod_failed_2pass);
              break;
            }
          } else {
            resultMessage = context.getString(R.string.dod_failed_1pass);
            break;
          }
          overwriteRandom(file);
          break;

        case "russian_gost":
          overwriteWith(file, (byte) 0x00);
          overwriteRandom(file);
          break;

        case "schneier_algo":
          overwriteWith(file, (byte) 0x01);
          overwriteWith(file, (byte) 0x00);
          // Together with the two fixed passes this makes seven passes in total.
          for (int i = 0; i < 5; i++) {
            overwriteRandom(file);
          }
          break;

        case "german_vsitr":
          overwriteWith(file, (byte) 0x00);
          overwriteWith(file, (byte) 0x01);
          overwriteWith(file, (byte) 0x00);
          overwriteWith(file, (byte) 0x01);
          overwriteWith(file, (byte) 0x00);
          overwriteWith(file, (byte) 0x01);

          // The final pass repeats one random byte across the whole file. If the byte is 0x5A,
          // every byte becomes 0x5A.
          byte[] bytes = new byte[1];
          fillRandom(bytes);
          overwriteWith(file, bytes[0]);
          break;

        default:
          break;
      }
    }
  }

  // for external storage
  public final void shredExternal(File file) {
    // Like shredInternal, but the passes and the removal go through document URIs.
    // Every pass requires KitKat or later, so older devices get no overwrite.
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files == null) return;
      for (File f : files) {
        shredExternal(f);
      }
    } else {
      // The file is recorded and its URI built before any pass, so it lands in files even on
      // devices below KitKat where no pass runs.
      files.add(file);
      Uri uri = toDocumentUri(file);
      switch (algorithm) {
        case "0":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillUri(uri, (byte) 0x00);
          }
          break;

        case "1":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillUri(uri, (byte) 0x01);
          }
          break;

        case "random":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            randomizeUri(uri);
          }
          break;

        case "british_hmg":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillUri(uri, (byte) 0x00);
            fillUri(uri, (byte) 0x01);
            randomizeUri(uri);
          }
          break;

        case "dod_3pass":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillUri(uri, (byte) 0x00);
            // A break inside this block leaves the switch, skipping the random pass, but the
            // removal step after the switch still runs.
            if (isUriUniform(uri)) {
              fillUri(uri, (byte) 0xFF);
              if (!isUriUniform(uri)) {
                resultMessage = context.getString(R.string.dod_failed_2pass);
                break;
              }
            } else {
              resultMessage = context.getString(R.string.dod_failed_1pass);
              break;
            }
            randomizeUri(uri);
          }
          break;

        case "russian_gost":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillUri(uri, (byte) 0x00);
            randomizeUri(uri);
          }
          break;

        case "schneier_algo":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillUri(uri, (byte) 0x01);
            fillUri(uri, (byte) 0x00);
            for (int i = 0; i < 5; i++) {
              randomizeUri(uri);
            }
          }
          break;

        case "german_vsitr":
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fillUri(uri, (byte) 0x00);
            fillUri(uri, (byte) 0x01);
            fillUri(uri, (byte) 0x00);
            fillUri(uri, (byte) 0x01);
            fillUri(uri, (byte) 0x00);
            fillUri(uri, (byte) 0x01);

            byte[] bytes = new byte[1];
            fillRandom(bytes);
            fillUri(uri, bytes[0]);
          }
          break;

        default:
          break;
      }
      // Removal follows even when no pass ran, such as below KitKat, or when a dod_3pass
      // verification failed.
      if (shredType.equals("delete_files")) {
        removeFile(file);
      }
    }
  }
}
