/*
 * Deletes a file or a folder with everything in it; true when nothing is left.
 */
package unnamed;

import java.io.File;

public final class sn {
    public static boolean H(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                H(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
