/*
 * A future's state; casState moves a future to b.
 */
package unnamed;

public final class z {
    public static final z b = new z();
}
