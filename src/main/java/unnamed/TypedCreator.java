/*
 * Creator for the parcelables written with ParcelWriter headers; type 18 makes ParcelableState.
 * Reading skips the block, as these have no fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TypedCreator implements Parcelable.Creator<ParcelableState> {
    public final byte type;

    public TypedCreator(byte type) {
        this.type = type;
    }

    @Override
    public ParcelableState createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int length = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + length);
        return new ParcelableState();
    }

    @Override
    public ParcelableState[] newArray(int size) {
        return new ParcelableState[size];
    }
}
