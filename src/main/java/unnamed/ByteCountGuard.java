/*
 * Checks that at least 8 bytes remain between position and limit while feature flag 8 is on. A
 * shortfall goes through a caller-supplied function, and the exception it returns is thrown.
 */
package unnamed;

import android.util.SparseBooleanArray;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

public final class ByteCountGuard {
    public static final AtomicReference overrideRef;

    public int limit;

    public int position;

    static {
        CollectionFactory.listOf(5, StandardCharsets.US_ASCII, StandardCharsets.UTF_8, StandardCharsets.UTF_16, StandardCharsets.UTF_16BE, StandardCharsets.UTF_16LE);
        overrideRef = new AtomicReference();
    }

public final void checkBytesNeeded(Function onError) {
   int limit = this.limit;

   // Lookup order for the flag: a value set in overrideRef wins, then the override flags, then the
   // default flags, then the fallback value.
   Boolean override = (Boolean) overrideRef.get();
   boolean enabled;
   if (override != null) {
      enabled = override;
   } else {
   SparseBooleanArray overrideFlags = FeatureFlags.overrideFlags;
   if (overrideFlags.indexOfKey(8) >= 0) {
      enabled = overrideFlags.get(8);
   } else {
      SparseBooleanArray defaultFlags = FeatureFlags.defaultFlags;
      if (defaultFlags.indexOfKey(8) >= 0) {
         enabled = defaultFlags.get(8);
      } else {
         enabled = FeatureFlags.fallbackValue;
      }
   }
}

   if (enabled) {
      // A position past limit is clamped to 0 left. For example limit 20 and position 15 give 5,
      // which throws "bytesNeeded= 8, bytesLeft=5".
      int bytesLeft = Math.max(limit - this.position, 0);
      if (bytesLeft < 8) {
         // onError must return a RuntimeException. Any other type fails the cast with
         // ClassCastException.
         throw (RuntimeException)onError.apply("bytesNeeded= 8, bytesLeft=" + bytesLeft);
      }
   }

}
}
