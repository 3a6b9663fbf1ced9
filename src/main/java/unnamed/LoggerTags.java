/*
 * The Logcat tag for each logger name.
 */
package unnamed;

import java.util.HashMap;

public final class LoggerTags {
    public static final HashMap tags = new HashMap();
}
