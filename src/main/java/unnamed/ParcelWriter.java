/*
 * Writes header blocks into a parcel: an int header (0xFFFF0000 | id) and the block's length,
 * filled in when the block is finished.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelWriter {
    /** Writes the header and a length placeholder; returns where the block's payload starts. */
    public static int beginHeader(int id, Parcel parcel) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
