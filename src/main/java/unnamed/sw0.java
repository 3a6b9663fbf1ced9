/*
 * JSON helpers.
 */
package unnamed;

import org.json.JSONObject;

public final class sw0 {
    /** The string under the key, or null when it is missing or null. */
    public static String k(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }
}
