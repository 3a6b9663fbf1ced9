/*
 * Loggers LogcatHandler serves (a) and the Logcat tag for each logger name (b).
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class z2 {
    public static final CopyOnWriteArraySet a = new CopyOnWriteArraySet();
    public static final HashMap b = new HashMap();
}
