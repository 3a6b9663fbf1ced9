/*
 * Exposes the standard Base64 alphabet as bytes, taken from its okio ByteString, set once in a
 * static initializer.
 */
package unnamed;

import okio.ByteString;

public abstract class Base64Alphabets {
    public static final byte[] STANDARD_ALPHABET;

    static {
        STANDARD_ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
