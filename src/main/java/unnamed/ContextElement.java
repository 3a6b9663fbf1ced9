/*
 * A context element that other parts can be merged into.
 */
package unnamed;

public interface ContextElement extends ContextPart {
    ContextElement plus(ContextPart other, MergeFunction merge);
}
