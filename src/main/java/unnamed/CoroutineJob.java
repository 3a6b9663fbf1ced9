/*
 * Extends Job with lifecycle control: starting, cancelling with a cause, querying active or
 * cancelled state, and registering completion callbacks or handles.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CoroutineJob extends Job {
  void cancelWith(CancellationException cause);
  
  CancellationException getCancellationCause();
  
  CompletionHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionCallback callback);
  
  boolean isActive();
  
  boolean isCancelled();
  
  DisposableHandle registerHandle(CompletionContext context);
  
  boolean start();
}
