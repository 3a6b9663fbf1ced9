/*
 * Flag values by flag number: overrides first, then defaults, then the fallback.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class FeatureFlags {
    public static final SparseBooleanArray overrideFlags = new SparseBooleanArray();
    public static final SparseBooleanArray defaultFlags = new SparseBooleanArray();
    public static boolean fallbackValue;
}
