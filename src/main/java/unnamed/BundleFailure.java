/*
 * A failed update: the id of the bundle that failed, kept as JSON.
 */
package unnamed;

import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

public final class BundleFailure {
    public final String bundleId;

    public BundleFailure(String bundleId) {
        this.bundleId = bundleId;
    }

    /** The failure in the JSON text, or null when there is none or it is unreadable. */
    public static BundleFailure parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new BundleFailure(JsonStrings.optStringOrNull(new JSONObject(json), "bundleId"));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("bundleId", bundleId);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BundleFailure && Objects.equals(bundleId, ((BundleFailure) other).bundleId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bundleId);
    }
}
