/*
 * Builds a LiveUpdateConfig for an app id from a loosely typed settings map. Five keys are read:
 * publicKey, serverDomain, httpTimeout, versionCode and versionName. A missing key falls back to
 * providerDefaults for publicKey, serverDomain and httpTimeout. versionCode and versionName have
 * no fallback. A key holding the wrong type raises ProviderError.InvalidConfiguration naming that
 * key, instead of being ignored.
 */
package unnamed;

import io.ionic.liveupdateprovider.ProviderError;
import io.ionic.liveupdateprovider.ProviderManager;

import java.util.Map;

public final class LiveUpdateConfigParser implements ProviderManager {
    /**
     * Keys are read in a fixed order, so with several bad entries the first one in that order is
     * reported. A key mapped to null counts as absent.
     */
    public static LiveUpdateConfig parseConfig(Map map, String appId, String channel, ProviderDefaults providerDefaults) {
        String publicKey;
        Number number;
        String value;
        LiveUpdateConfig liveUpdateConfig = new LiveUpdateConfig(appId);
        // A null channel leaves the channel chosen by the LiveUpdateConfig constructor.
        if (channel != null) {
            liveUpdateConfig.channel = channel;
        }
        Object rawPublicKey = map.get("publicKey");
        if (rawPublicKey == null) {
            publicKey = null;
        } else {
            // A non-String value such as the Integer 42 becomes null here and then fails the null
            // check, so a wrong type always throws.
            if (!(rawPublicKey instanceof String)) {
                rawPublicKey = null;
            }
            String typedValue = (String) rawPublicKey;
            if (typedValue == null) {
                throw new ProviderError.InvalidConfiguration("publicKey has an invalid type.", null, 2, null);
            }
            publicKey = typedValue;
        }
        // An absent key falls back to providerDefaults; if that is null too, the config's
        // publicKey is left as constructed.
        if (publicKey == null) {
            publicKey = providerDefaults.publicKey;
        }
        if (publicKey != null) {
            liveUpdateConfig.publicKey = publicKey;
        }
        Object rawServerDomain = map.get("serverDomain");
        if (rawServerDomain == null) {
            value = null;
        } else {
            if (!(rawServerDomain instanceof String)) {
                rawServerDomain = null;
            }
            String typedValue = (String) rawServerDomain;
            if (typedValue == null) {
                throw new ProviderError.InvalidConfiguration("serverDomain has an invalid type.", null, 2, null);
            }
            value = typedValue;
        }
        // Same fallback rule as publicKey.
        if (value == null) {
            value = providerDefaults.serverDomain;
        }
        if (value != null) {
            liveUpdateConfig.serverDomain = value;
        }
        Object rawHttpTimeout = map.get("httpTimeout");
        if (rawHttpTimeout == null) {
            number = null;
        } else {
            // Any Number subtype is accepted, such as Integer 30000 or Double 30000.7.
            if (!(rawHttpTimeout instanceof Number)) {
                rawHttpTimeout = null;
            }
            Number typedNumber = (Number) rawHttpTimeout;
            if (typedNumber == null) {
                throw new ProviderError.InvalidConfiguration("httpTimeout has an invalid type.", null, 2, null);
            }
            number = typedNumber;
        }
        // Unlike the string fields, the timeout is always assigned, from providerDefaults when the
        // key is absent. intValue truncates, so 30000.7 becomes 30000.
        int httpTimeout = providerDefaults.httpTimeout;
        if (number != null) {
            httpTimeout = number.intValue();
        }
        liveUpdateConfig.httpTimeout = httpTimeout;
        Object rawVersionCode = map.get("versionCode");
        if (rawVersionCode == null) {
            value = null;
        } else {
            if (!(rawVersionCode instanceof String)) {
                rawVersionCode = null;
            }
            String typedValue = (String) rawVersionCode;
            if (typedValue == null) {
                throw new ProviderError.InvalidConfiguration("versionCode has an invalid type.", null, 2, null);
            }
            value = typedValue;
        }
        // When versionCode or versionName is absent, the config keeps whatever LiveUpdateConfig
        // set.
        if (value != null) {
            liveUpdateConfig.versionCode = value;
        }
        Object rawVersionName = map.get("versionName");
        if (rawVersionName == null) {
            value = null;
        } else {
            if (!(rawVersionName instanceof String)) {
                rawVersionName = null;
            }
            String typedValue = (String) rawVersionName;
            if (typedValue == null) {
                throw new ProviderError.InvalidConfiguration("versionName has an invalid type.", null, 2, null);
            }
            value = typedValue;
        }
        if (value != null) {
            liveUpdateConfig.versionName = value;
        }
        return liveUpdateConfig;
    }
}
