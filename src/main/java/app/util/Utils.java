/*
 * Static helpers: a byte-count formatter used for list rows, a free-space probe for external
 * storage, and a check that walks a navigation destination up through its parents.
 */
package app.util;

import android.os.Environment;
import android.os.StatFs;

import androidx.navigation.NavDestination;

import java.io.File;
import java.util.Set;

/**
 * Storage sizes and navigation checks shared by the screens.
 */
public class Utils {

    /**
     * Formats a byte count for display, in KB or MB with thousands separators. For example,
     * 3500 gives "3KB" and 5242880 gives "5MB". Values below 1024, -1 among them, stay in bytes.
     */
    public static String formatSize(long size) {
        String suffix = null;
        // Integer division truncates at each step, so 3500 bytes becomes 3 KB and 1,048,575 bytes
        // becomes 1023 KB; nothing goes past MB, so 2000 MB stays "2,000MB".
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // Commas go in from the right every three digits; inserting at the higher offset first
        // keeps the lower offsets valid, so 1023 gets one insert at offset 1 and reads 1,023.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        resultBuffer.append(suffix == null ? "B" : suffix);
        return resultBuffer.toString();
    }

    /**
     * Bytes available on external storage, or -1 when it is not mounted.
     */
    public static long getAvailableExternalMemorySize() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Free blocks times block size, counting only the blocks open to applications.
            return availableBlocks * blockSize;
        }
        return -1;
    }

    /**
     * True when the destination or one of its parents has an id in destinationIds.
     */
    public static boolean matchDestinations(NavDestination destination, Set<Integer> destinationIds) {
        NavDestination currentDestination = destination;
        // The do-while checks the destination itself before any parent, and the walk ends after
        // the root graph, whose parent is null.
        do {
            if (destinationIds.contains(currentDestination.getId())) {
                return true;
            }
            currentDestination = currentDestination.getParent();
        } while (currentDestination != null);
        return false;
    }
}
