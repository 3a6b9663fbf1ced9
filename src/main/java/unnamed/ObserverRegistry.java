/*
 * Turns a map from observer methods to lifecycle events into one list of methods per event. It
 * also calls such a list by reflection on a target, and each method's call type picks its
 * arguments.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObserverRegistry {
    public final HashMap observerToEvent;
    public final HashMap eventToObservers;

   public ObserverRegistry(HashMap observerToEvent) {
      super();
      this.observerToEvent = observerToEvent;
      this.eventToObservers = new HashMap();
       // Methods with the same event go into one list, in the map's iteration order.
       for (Object o : observerToEvent.entrySet()) {
           Map.Entry entry = (Map.Entry) o;
           LifecycleEvent event = (LifecycleEvent) entry.getValue();
           List observers = (List) this.eventToObservers.get(event);
           if (observers == null) {
               observers = new ArrayList();

               this.eventToObservers.put(event, observers);
           }

           observers.add((ObserverMethod) entry.getKey());
       }

   }

public static void invokeCallbacks(List methods, LifecycleHost source, LifecycleEvent event, Object target) {
   // A null list does nothing.
   if (methods != null) {
      // The list is walked from last to first, so methods are called in reverse of their list
      // order.
      for(int i = methods.size() - 1; i >= 0; --i) {

          ObserverMethod observerMethod = (ObserverMethod) methods.get(i);

          Method method = observerMethod.method;
         try {
             // Call type 0 passes no arguments, 1 passes the source, and 2 passes the source and
             // the event. Any other type is skipped.
             int callType = observerMethod.callType;
             if (callType != 0) {
                 if (callType != 1) {
                     if (callType == 2) {
                         method.invoke(target, new Object[]{source, event});
                     }
                 } else {
                     method.invoke(target, new Object[]{source});
                 }
             }
             else {
                 method.invoke(target, (Object[])null);
             }
         } catch (InvocationTargetException e) {
             // An exception thrown inside an observer is reported with its cause, and the
             // remaining methods in the list are not called.
             Failures.report("Failed to call observer method", e.getCause());
             return;
         } catch (IllegalAccessException e) {
             // An access failure is rethrown unchecked rather than reported.
             throw new RuntimeException(e);
         }
      }
   }
}
}
