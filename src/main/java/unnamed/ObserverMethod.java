/*
 * An observer method and its call type: 0 takes no arguments, 1 the source, 2 source and event.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ObserverMethod {
    public final int callType;
    public final Method method;

    public ObserverMethod(int callType, Method method) {
        this.callType = callType;
        this.method = method;
        method.setAccessible(true);
    }
}
