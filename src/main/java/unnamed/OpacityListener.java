/*
 * Receives an opacity value for the item at a given position.
 */
package unnamed;

public interface OpacityListener {
    void setOpacity(int position, float opacity);
}
