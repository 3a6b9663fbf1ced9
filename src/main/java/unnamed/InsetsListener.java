/*
 * Callback that receives a view's insets and returns the insets to use from then on.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
   WindowInsetsHolder onApplyInsets(View view, WindowInsetsHolder insets);
}
