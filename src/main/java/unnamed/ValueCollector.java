/*
 * Takes emitted values; emit may return kotlin's COROUTINE_SUSPENDED marker.
 */
package unnamed;

public interface ValueCollector {
    Object emit(FlowValue value, ResumeHandle continuation);
}
