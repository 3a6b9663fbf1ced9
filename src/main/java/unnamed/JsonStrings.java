/*
 * JSON helpers.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonStrings {
    /** The string under the key, or null when it is missing or null. */
    public static String optStringOrNull(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }
}
