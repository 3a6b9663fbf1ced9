/*
 * Persists live-update bundle state in Android SharedPreferences. The active bundle is kept as the
 * "serverBasePath" entry of "CapWebViewSettings", where a bundle ID maps to a folder under
 * baseDir. The previous bundle ID, the blocked bundle IDs and a pending failure are read from
 * "CapawesomeLiveUpdate" through the handle's context. They are written through the handle's
 * editor with apply. setBundleId writes with commit, so the new path is stored before it returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.getcapacitor.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/** SharedPreferences-backed {@link BundleStateStore}. */
public final class LiveUpdatePrefs extends BundleStateStore {

    /**
     * Parent directory of the bundle folders; setBundleId resolves an ID against it, and
     * getBundleId takes the last path segment back off.
     */
    public final File baseDir;
    public final Context context;
    public final PrefsHandle handle;

    public LiveUpdatePrefs(Context context, File baseDirectory) {
        super(context.getSharedPreferences("capawesome_capacitor_live_update_apps", Context.MODE_PRIVATE), "main", (byte) 0);
        
        baseDir = baseDirectory;
        this.context = context; 
        // The handle supplies the context that the live-update reads go through and the editor
        // that their writes use.
        handle = new PrefsHandle(context, (byte) 21);
    }

    @Override
    public final String getBundleId() {
        String base = context.getSharedPreferences("CapWebViewSettings", Context.MODE_PRIVATE)
                .getString("serverBasePath", "public");
        // "public" is the default base path and an empty value is treated the same, so both mean
        // no bundle is active and give null. For example "bundles/abc" yields "abc".
        if (base.isEmpty() || base.equals("public")) return null;
        return new File(base).getName();
    }

    @Override
    public final BundleFailure getPendingFailure() {
        String key = "pendingFailure";
        String raw = handle.context.getSharedPreferences("CapawesomeLiveUpdate", Context.MODE_PRIVATE)
                .getString(key, null);
        // raw is null when no failure has been recorded, and it is passed to parse unchanged.
        return BundleFailure.parse(raw);
    }

    @Override
    public final ArrayList getBlockedBundleIds() {
        String key = "blockedBundleIds";
        String raw = handle.context.getSharedPreferences("CapawesomeLiveUpdate", Context.MODE_PRIVATE)
                .getString(key, null);
        ArrayList blockedIds;
        // The IDs are stored as one comma-joined string, so "a,b" becomes [a, b]. A missing or
        // empty value gives an empty list.
        if (raw != null && !raw.isEmpty()) {
            blockedIds = new ArrayList<>(Arrays.asList(raw.split(",")));
        } else {
            blockedIds = new ArrayList<>();
        }
        return blockedIds;
    }

    @Override
    public final String getPreviousBundleId() {
        String key = "previousBundleId";
        return handle.context.getSharedPreferences("CapawesomeLiveUpdate", Context.MODE_PRIVATE).getString(key, null);
    }

    @Override
    public final void clearPendingFailure(BundleFailure failure) {
        PrefsHandle h = handle;
        SharedPreferences.Editor ed = h.editor;
        String key = "pendingFailure";
        String raw = h.context.getSharedPreferences("CapawesomeLiveUpdate", Context.MODE_PRIVATE).getString(key, null);
        // The key is removed only when the stored failure equals the given one, so a different
        // failure recorded since is kept. A null failure throws here.
        if (!failure.equals(BundleFailure.parse(raw))) {
            return;
        }
        ed.remove("pendingFailure");
        ed.apply();
    }

    @Override
    public final void setBlockedBundleIds(List ids) {
        // An empty list removes the key instead of storing an empty string, and
        // getBlockedBundleIds reads a missing key as an empty list.
        String encoded = ids.isEmpty() ? null : String.join(",", ids);
        SharedPreferences.Editor ed = handle.editor;
        if (encoded == null) {
            ed.remove("blockedBundleIds");
        } else {
            ed.putString("blockedBundleIds", encoded);
        }
        ed.apply();
    }

    @Override
    public final void setBundleId(String value) {
        // null resets the path to "public", which getBundleId reads back as null. Otherwise the
        // path is baseDir joined with the ID.
        String path = value == null ? "public"
                : new File(baseDir, value).getPath();
        context.getSharedPreferences("CapWebViewSettings", Context.MODE_PRIVATE).edit()
                .putString("serverBasePath", path).commit();
    }

    @Override
    public final void setPreviousBundleId(String id) {
        SharedPreferences.Editor ed = handle.editor;
        if (id == null) {
            ed.remove("previousBundleId");
        } else {
            ed.putString("previousBundleId", id);
        }
        ed.apply();
    }

    @Override
    public final void recordPendingFailure(BundleFailure failure) {
        SharedPreferences.Editor ed = handle.editor;
        try {
            // If toJson throws, apply is never reached, nothing is stored and only a warning is
            // logged.
            ed.putString("pendingFailure", failure.toJson().toString());
            ed.apply();
        } catch (JSONException e) {
            Logger.warn("LiveUpdate",
                    "Failed to record the failed update: " + e.getMessage());
        }
    }
}
