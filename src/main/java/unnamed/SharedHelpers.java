/*
 * Helpers shared by pooled objects and flow collectors.
 */
package unnamed;

public final class SharedHelpers {
    /** Sets the object's expiry from its timeout and adds it to the shared pool. */
    public static void schedule(PooledObject object) {
        object.expiry = System.nanoTime() + object.timeout;
        PooledObject.sPool.add(object);
    }

    /** Merges a context part into an element with the given function. */
    public static ContextElement combine(ContextElement element, ContextPart other, MergeFunction merge) {
        return merge.merge(element, other);
    }
}
