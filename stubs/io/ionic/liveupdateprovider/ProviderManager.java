/*
 * Stand-in for io.ionic:liveupdateprovider (not served): the type a live-update provider's
 * manager implements.
 */
package io.ionic.liveupdateprovider;

public interface ProviderManager {
}
