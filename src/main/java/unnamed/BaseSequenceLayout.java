/*
 * Abstract base joining qq0 and ev, with a zero flags constant.
 */
package unnamed;

public abstract class BaseSequenceLayout extends qq0 implements ev {
    public static final int NO_FLAGS = 0;
}
