/*
 * Live-update settings for one app.
 */
package unnamed;

public final class LiveUpdateConfig {
    /**
     * Only appId is fixed at construction. The other settings stay null or 0 until they are
     * assigned.
     */
    public final String appId;
    public String channel;
    public String publicKey;
    public String serverDomain;
    public int httpTimeout;
    public String versionCode;
    public String versionName;

    public LiveUpdateConfig(String appId) {
        this.appId = appId;
    }
}
