/*
 * Callback that receives items with their positions, plus a separate completion signal.
 */
package unnamed;

public interface Listener {
   void onComplete();

   void onItem(int position, Object item);
}
