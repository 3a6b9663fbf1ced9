/*
 * Stand-in for io.ionic:liveupdateprovider (not served): errors a live-update provider raises,
 * with a code and optional details.
 */
package io.ionic.liveupdateprovider;

public class ProviderError extends RuntimeException {
    public final int code;
    public final Object details;

    public ProviderError(String message, Throwable cause, int code, Object details) {
        super(message, cause);
        this.code = code;
        this.details = details;
    }

    public static final class InvalidConfiguration extends ProviderError {
        public InvalidConfiguration(String message, Throwable cause, int code, Object details) {
            super(message, cause, code, details);
        }
    }
}
