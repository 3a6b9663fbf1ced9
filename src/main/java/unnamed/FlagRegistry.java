/*
 * Registered flags by name.
 */
package unnamed;

import java.util.HashMap;

public final class FlagRegistry {
    public static final HashMap entries = new HashMap();
}
