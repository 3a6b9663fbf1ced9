/*
 * Holds auto-size text settings for a TextView. Auto-sizing starts disabled, the type at 0, min,
 * max and step at -1, and presets empty. A static helper sorts preset size lists and strips
 * invalid and repeated entries. isAutoSizeAllowed is false when the view is an EditableTextView.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public final class AutoSizeHelper {
    public final Context context;
    public float maxTextSize;
    public float minTextSize;
    public boolean autoSizeEnabled;
    public int autoSizeTextType;
    public float stepGranularity;
    public int[] presetSizes;
    public final TextView textView;

    static {
        new RectF();
        new ConcurrentHashMap();
    }

    public AutoSizeHelper(TextView textView) {

        Context context = textView.getContext();
        this.autoSizeTextType = 0;
        this.minTextSize = -1.0f;
        this.maxTextSize = -1.0f;
        this.stepGranularity = -1.0f;
        this.presetSizes = new int[0];
        this.autoSizeEnabled = false;
        this.textView = textView;
        this.context = context;

        new AutoSizeStrategy();
    }

    /** Sorts the sizes and drops non-positive and duplicate values. */
    public static int[] cleanupPresetSizes(int[] arr) {
        int length = arr.length;
        if (length == 0) {
            // An empty array is returned as is.
            return arr;
        }

        // Sorting is done in place, so the caller's array is reordered even when a new array is
        // returned.
        Arrays.sort(arr);
        ArrayList uniqueSizes = new ArrayList();
        for (int i = 0; i < length; i++) {
            int size = arr[i];

            // Because arr is sorted ascending, uniqueSizes stays sorted, which binarySearch needs.
            // Zero and negative sizes are skipped. For example [5, 0, 3, 5] sorts to [0, 3, 5, 5]
            // and keeps [3, 5].
            if (size > 0 && Collections.binarySearch(uniqueSizes, Integer.valueOf(size)) < 0) {
                uniqueSizes.add(Integer.valueOf(size));
            }
        }

        // A new array is built only when something was dropped. In the example, 4 != 2 gives a new
        // int[2]; otherwise the sorted input itself is returned.
        if (length != uniqueSizes.size()) {
            int count = uniqueSizes.size();

            int[] result = new int[count];
            for (int i = 0; i < count; i++) {
                result[i] = ((Integer) uniqueSizes.get(i)).intValue();
            }

            return result;
        }
        return arr;
    }

    public final boolean isAutoSizeAllowed() {
        TextView textView = this.textView;
        return !(textView instanceof EditableTextView);
    }
}
