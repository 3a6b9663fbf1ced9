/*
 * Values a live-update config takes where its settings give none.
 */
package unnamed;

public final class ProviderDefaults {
    public final String publicKey;
    public final String serverDomain;
    public final int httpTimeout;

    public ProviderDefaults(String publicKey, String serverDomain, int httpTimeout) {
        this.publicKey = publicKey;
        this.serverDomain = serverDomain;
        this.httpTimeout = httpTimeout;
    }
}
