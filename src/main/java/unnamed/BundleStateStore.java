/*
 * Persists update-bundle bookkeeping in SharedPreferences. A versioned JSON object under the
 * keyPrefix key holds the current, previous and blocked bundle ids and a pending failure. Separate
 * keys built from fixed prefixes plus keyPrefix hold synced and superseded ids, which this class
 * only reads and deletes. Each write of the JSON object reads, changes and rewrites it whole while
 * holding the static LOCK.
 */
package unnamed;

import android.content.SharedPreferences;

import com.getcapacitor.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleStateStore {
    /**
     * Static, so every instance shares one lock for the read-modify-write of the state object.
     */
    public static final Object LOCK = new Object();
    public final String keyPrefix;
    public final SharedPreferences preferences;

    public JSONObject getState() {
        String string = this.preferences.getString(this.keyPrefix, null);
        if (string == null) {
            return new JSONObject();
        }
        try {
            JSONObject state = new JSONObject(string);
            // optInt yields 0 when "version" is absent, so unversioned state, other versions and
            // unparsable text all read as an empty object.
            return state.optInt("version") == 1 ? state : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Returns the values of matching keys in the map's iteration order; values may be of any
     * stored type.
     */
    public Collection<Object> getEntriesWithPrefix(final String prefix) {
        Map<String, ?> all = this.preferences.getAll();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (matchesKey(key, prefix)) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return linkedHashMap.values();
    }

    public boolean matchesKey(String key, String prefix) {
        // Example: prefix "lastSyncedBundleId." with keyPrefix "app" matches the key
        // "lastSyncedBundleId.app" exactly. Otherwise the key must start with
        // "lastSyncedBundleId.app.".
        String fullKey = prefix + this.keyPrefix;
        if (key.equals(fullKey)) {
            return true;
        }
        return key.startsWith(fullKey + '.');
    }

    public void putState(Object value, String key) {
        try {
            synchronized (LOCK) {
                JSONObject state = getState();
                // Putting a null value removes the key from the JSONObject. clearPendingFailure
                // and setBlockedBundleIds rely on this to delete entries.
                state.put(key, value);
                state.put("version", 1);
                // apply() writes to disk asynchronously, but the in-memory preferences hold the
                // new string at once, so the next getState sees it.
                this.preferences.edit().putString(this.keyPrefix, state.toString()).apply();
            }
        } catch (JSONException e) {
            // JSON errors are logged and swallowed, and the stored state stays unchanged.
            Logger.warn("LiveUpdate", "Failed to save the state of the app: " + e.getMessage());
        }
    }

    public ArrayList<String> getBlockedBundleIds() {
        ArrayList arrayList = new ArrayList();
        JSONArray optJSONArray = getState().optJSONArray("blockedBundleIds");
        if (optJSONArray != null) {
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                String optString = optJSONArray.optString(i, "");
                // Empty strings are skipped, including missing entries that default to "".
                if (optString.length() != 0) {
                    arrayList.add(optString);
                }
            }
        }
        return arrayList;
    }

    public String getBundleId() {
        return JsonStrings.optStringOrNull(getState(), "bundleId");
    }

    public Set<String> getKnownBundleIds() {
        // Only String values under lastSyncedBundleId. keys count; other value types are ignored.
        Collection<Object> syncedEntries = getEntriesWithPrefix("lastSyncedBundleId.");
        ArrayList syncedIds = new ArrayList();
        for (Object value : syncedEntries) {
            if (value instanceof String) {
                syncedIds.add(value);
            }
        }
        Collection<Object> supersededEntries = getEntriesWithPrefix("supersededBundleIds.");
        ArrayList supersededSets = new ArrayList();
        for (Object value : supersededEntries) {
            // Only Set values under supersededBundleIds. keys count, and of their elements only
            // Strings are kept.
            if (value instanceof Set) {
                supersededSets.add(value);
            }
        }
        ArrayList supersededValues = new ArrayList();
        Iterator it = supersededSets.iterator();
        while (it.hasNext()) {
            CollectionsKt.addAll(supersededValues, (Iterable) it.next());
        }
        ArrayList supersededIds = new ArrayList();
        for (Object value : supersededValues) {
            if (value instanceof String) {
                supersededIds.add(value);
            }
        }
        return CollectionsKt.toSet(CollectionsKt.plus(syncedIds, supersededIds));
    }

    public BundleFailure getPendingFailure() {
        JSONObject optJSONObject = getState().optJSONObject("pendingFailure");
        if (optJSONObject == null) {
            return null;
        }
        // The nested object is turned back into text and parsed by BundleFailure.parse.
        return BundleFailure.parse(optJSONObject.toString());
    }

    public String getPreviousBundleId() {
        return JsonStrings.optStringOrNull(getState(), "previousBundleId");
    }

    public void removeStaleEntries() {
        // Deletes every key that matches any of these three prefixes for this keyPrefix.
        List prefixes = Arrays.asList(new String[]{"lastSyncedBundleId.", "lastVersionCode.", "supersededBundleIds."});
        SharedPreferences sharedPreferences = this.preferences;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Set<String> keySet = sharedPreferences.getAll().keySet();
        // Keys are collected first and then removed through one editor with a single apply.
        ArrayList staleKeys = new ArrayList();
        for (String key : keySet) {
            if (!prefixes.isEmpty()) {
                Iterator it = prefixes.iterator();
                while (it.hasNext()) {
                    if (matchesKey(key, (String) it.next())) {
                        staleKeys.add(key);
                        break;
                    }
                }
            }
        }
        Iterator staleIterator = staleKeys.iterator();
        while (staleIterator.hasNext()) {
            edit.remove((String) staleIterator.next());
        }
        edit.apply();
    }

    public void clearPendingFailure(BundleFailure bundleFailure) {
        synchronized (LOCK) {
            // The compare and the clear both happen under LOCK, so a different failure recorded in
            // between is not cleared. Java monitors are reentrant, so putState can take LOCK
            // again.
            if (bundleFailure.equals(getPendingFailure())) {
                putState(null, "pendingFailure");
            }
        }
    }

    public void recordPendingFailure(BundleFailure bundleFailure) {
        try {
            // bundleFailure.toJson() can throw JSONException, which is logged here rather than
            // propagated.
            putState(bundleFailure.toJson(), "pendingFailure");
        } catch (JSONException e) {
            Logger.warn("LiveUpdate", "Failed to record the failed update: " + e.getMessage());
        }
    }

    public void setBlockedBundleIds(List<String> list) {
        // An empty list removes the key rather than storing an empty array.
        putState(list.isEmpty() ? null : new JSONArray(list), "blockedBundleIds");
    }

    public void setBundleId(String bundleId) {
        putState(bundleId, "bundleId");
    }

    public void setPreviousBundleId(String bundleId) {
        putState(bundleId, "previousBundleId");
    }

    public BundleStateStore(SharedPreferences sharedPreferences, String keyPrefix, byte variant) {
        this.preferences = sharedPreferences;
        this.keyPrefix = keyPrefix;
    }
}
