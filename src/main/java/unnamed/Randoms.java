/*
 * The platform's random provider.
 */
package unnamed;

public final class Randoms {
    public static final RandomProvider platform = new RandomProvider();
}
