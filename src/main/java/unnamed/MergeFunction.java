/*
 * Merges a part into a context element.
 */
package unnamed;

public interface MergeFunction {
    ContextElement merge(ContextElement element, ContextPart other);
}
