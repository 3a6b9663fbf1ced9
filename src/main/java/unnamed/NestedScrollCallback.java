/*
 * Adds a nested-scroll callback that also gets the scroll type and an array for reporting consumed
 * distances.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallback extends NestedScrollCallbacks {

   void onNestedScrollInternal(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
