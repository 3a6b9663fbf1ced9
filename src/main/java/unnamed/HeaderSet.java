/*
 * HTTP header fields in order, as name and value pairs; names match without case.
 */
package unnamed;

import java.util.List;

public final class HeaderSet {
    public final List<String> namesAndValues;

    public HeaderSet(List<String> namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    /** The last value for the name, or null. */
    public String get(String name) {
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }
}
