/*
 * Takes emitted values; emit may return CoroutineMarkers.COROUTINE_SUSPENDED.
 */
package unnamed;

public interface ValueCollector {
    Object emit(FlowValue value, ResumeHandle continuation);
}
