/*
 * Holds VALUE, which the static initializer fixes at 0.
 */
package unnamed;

public abstract class Constants {
    public static final int VALUE;

    static {
        VALUE = 0;
        new IntHolder(0);
    }
}
