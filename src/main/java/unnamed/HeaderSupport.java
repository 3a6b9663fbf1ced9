/*
 * Copies header sets for builders, so a builder's changes do not reach the response.
 */
package unnamed;

import java.util.ArrayList;

public final class HeaderSupport {
    public static HeaderSet newBuilder(HeaderSet headers) {
        return new HeaderSet(new ArrayList<>(headers.namesAndValues));
    }
}
