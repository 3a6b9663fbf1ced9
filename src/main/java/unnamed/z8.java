/*
 * Closes a stream after a failure, keeping the failure as the error that counts: a close error is
 * added to it as suppressed.
 */
package unnamed;

import java.io.Closeable;

public final class z8 {
    public static void q(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            if (cause == null) {
                throw new RuntimeException(closeError);
            }
            cause.addSuppressed(closeError);
        }
    }
}
