/*
 * Collector that hands each emitted value and its continuation to a send target. It always returns
 * the suspended marker, so resuming is left to the target. Merging into a context is delegated to
 * SharedHelpers.combine.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Forwards emitted values to a delegate. */
public final class ChannelFlowCollector implements FlowStage, ContextElement, ValueCollector {
    public final SendTarget delegate;
    private final CoroutineJob job;

    public ChannelFlowCollector(SendTarget delegate) {
        super();
        this.delegate = delegate;
        this.job = null;
    }

    @Override
    public final ContextElement plus(ContextPart other, MergeFunction merge) {
        return SharedHelpers.combine(this, other, merge);
    }

    @Override
    public final Object emit(FlowValue value, ResumeHandle continuation) {
        delegate.send(value, continuation);
        // The marker is returned whatever send did, so callers always treat the emit as suspended.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
