/*
 * Checks how live-update state persists in SharedPreferences. BundleStateStore keeps the current,
 * previous, blocked and pending-failure bundle state under a prefix. LiveUpdatePrefs keeps the
 * same contract and also writes serverBasePath into the CapWebViewSettings preferences, and a
 * shared helper runs that contract against both. Each test names its own preferences file, and the
 * last two tests check how LiveUpdateConfigParser turns a raw map plus provider defaults into a
 * LiveUpdateConfig or rejects it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import io.ionic.liveupdateprovider.ProviderError;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeRecordsReadsAndClearsBundleState() {
        SharedPreferences preferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
        // "app" is the prefix that this store's keys are tied to.
        BundleStateStore store = new BundleStateStore(preferences, "app", (byte) 0);
        store.setBundleId("b2");
        assertEquals("b2", store.getBundleId());
        assertKeepsPreviousBlockedAndPendingFailure(store);
    }

    /** The part of the store's contract that BundleStateStore and LiveUpdatePrefs both keep. */
    private static void assertKeepsPreviousBlockedAndPendingFailure(BundleStateStore store) {
        store.setPreviousBundleId("b1");
        store.setBlockedBundleIds(Arrays.asList("x", "y"));
        store.recordPendingFailure(new BundleFailure("b2"));
        assertEquals("b1", store.getPreviousBundleId());
        assertEquals(Arrays.asList("x", "y"), store.getBlockedBundleIds());

        store.clearPendingFailure(new BundleFailure("other"));
        assertEquals(new BundleFailure("b2"), store.getPendingFailure());
        store.clearPendingFailure(new BundleFailure("b2"));
        assertNull(store.getPendingFailure());
        store.setBlockedBundleIds(Collections.emptyList());
        assertTrue(store.getBlockedBundleIds().isEmpty());
    }

    @Test
    public void storeKnowsSyncedAndSupersededIdsOfItsOwnPrefixAndRemovesThem() {
        SharedPreferences preferences = context.getSharedPreferences("known", Context.MODE_PRIVATE);
        // Keys named exactly by the prefix or continuing it after a dot count, so .app and
        // .app.web belong to "app" while .apple does not.
        preferences.edit()
                .putString("lastSyncedBundleId.app", "s1")
                .putString("lastSyncedBundleId.app.web", "s2")
                .putString("lastSyncedBundleId.apple", "other")
                .putStringSet("supersededBundleIds.app", new HashSet<>(Collections.singleton("o1")))
                .putLong("lastVersionCode.app", 3)
                .commit();
        BundleStateStore store = new BundleStateStore(preferences, "app", (byte) 0);
        // Known ids combine the last synced ids with the superseded set: s1, s2 and o1.
        assertEquals(new HashSet<>(Arrays.asList("s1", "s2", "o1")), store.getKnownBundleIds());

        // Removal also takes the lastVersionCode entry, which adds no known id, and leaves only
        // the other prefix's key.
        store.removeStaleEntries();
        assertEquals(Collections.singleton("lastSyncedBundleId.apple"), preferences.getAll().keySet());
    }

    @Test
    public void storeReadsStateOfAnotherVersionAsEmpty() {
        SharedPreferences preferences = context.getSharedPreferences("old", Context.MODE_PRIVATE);
        // The state stored under the prefix key is JSON with a version. A version the store does
        // not read, or text that is not JSON, leaves the store empty instead of failing.
        preferences.edit().putString("app", "{\"version\":2,\"bundleId\":\"b\"}").commit();
        assertNull(new BundleStateStore(preferences, "app", (byte) 0).getBundleId());
        preferences.edit().putString("app", "not json").commit();
        assertNull(new BundleStateStore(preferences, "app", (byte) 0).getBundleId());
    }

    @Test
    public void prefsKeepTheBasePathAndTheLiveUpdateSettings() {
        File base = new File(context.getFilesDir(), "bundles");
        LiveUpdatePrefs prefs = new LiveUpdatePrefs(context, base);
        assertNull(prefs.getBundleId());
        prefs.setBundleId("abc");
        // Setting an id also writes serverBasePath as base/id into CapWebViewSettings.
        assertEquals(new File(base, "abc").getPath(), context.getSharedPreferences("CapWebViewSettings", Context.MODE_PRIVATE)
                .getString("serverBasePath", null));
        assertEquals("abc", prefs.getBundleId());
        // Passing null clears the id again.
        prefs.setBundleId(null);
        assertNull(prefs.getBundleId());

        assertKeepsPreviousBlockedAndPendingFailure(prefs);
        prefs.setPreviousBundleId(null);
        assertNull(prefs.getPreviousBundleId());
    }

    @Test
    public void parserBuildsAConfigWithFallbacks() {
        Map<String, Object> map = new HashMap<>();
        map.put("serverDomain", "example.test");
        map.put("httpTimeout", 30000.7);
        map.put("versionName", "1.2");
        // appId, channel and defaults follow the map. publicKey comes from the defaults, an
        // httpTimeout of 30000.7 is truncated to 30000, and an absent versionCode stays null.
        LiveUpdateConfig config = LiveUpdateConfigParser.parseConfig(map, "app", "beta", new ProviderDefaults("key", "d", 5));
        assertEquals("app", config.appId);
        assertEquals("beta", config.channel);
        assertEquals("key", config.publicKey);
        assertEquals("example.test", config.serverDomain);
        assertEquals(30000, config.httpTimeout);
        assertNull(config.versionCode);
        assertEquals("1.2", config.versionName);
        // With an empty map, httpTimeout falls back to the default of 5.
        assertEquals(5, LiveUpdateConfigParser.parseConfig(new HashMap<>(), "app", null, new ProviderDefaults(null, null, 5)).httpTimeout);
    }

    @Test
    public void parserRejectsAWrongTypeNamingTheFirstBadKey() {
        Map<String, Object> map = new HashMap<>();
        map.put("versionCode", 7);
        map.put("httpTimeout", "slow");
        // The error names httpTimeout with the exact message below, while versionCode 7 goes
        // unmentioned.
        ProviderError error = assertThrows(ProviderError.InvalidConfiguration.class,
                () -> LiveUpdateConfigParser.parseConfig(map, "app", null, new ProviderDefaults(null, null, 0)));
        assertEquals("httpTimeout has an invalid type.", error.getMessage());
    }
}
