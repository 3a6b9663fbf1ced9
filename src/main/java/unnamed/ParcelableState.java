/*
 * Parcelable with no fields of its own. writeToParcel writes an empty header block, and CREATOR is
 * a TypedCreator built with the byte argument 18.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends NoContentsParcelable {

   public static final Parcelable.Creator<ParcelableState> CREATOR = new TypedCreator((byte) 18);

   public ParcelableState() {
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The block is opened and closed at once, so its payload is empty.
      int header = ParcelWriter.beginHeader(20293, parcel);
      ParcelWriter.finishHeader(header, parcel);
   }

}
