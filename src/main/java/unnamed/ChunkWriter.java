/*
 * The spool of recorded chunks: one folder per recording id under the app's files, each chunk a
 * file named by its number, such as spool/abc/0.m4s.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class ChunkWriter {
    public final File directory;

    public ChunkWriter(Context context) {
        this.directory = new File(context.getFilesDir(), "spool");
    }

    public final File chunkFile(int index, String id) {
        return new File(new File(this.directory, id), index + ".m4s");
    }
}
