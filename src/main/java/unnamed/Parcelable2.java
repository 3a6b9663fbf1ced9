/*
 * A Parcelable whose contents describe no special objects.
 */
package unnamed;

import android.os.Parcelable;

public interface Parcelable2 extends Parcelable {
}
