/*
 * Exposes the standard Base64 alphabet as bytes, taken from field f of the value b3.k returns, set
 * once in a static initializer.
 */
package unnamed;

public abstract class Base64Alphabets {
    public static final byte[] STANDARD_ALPHABET;

    static {
        ga empty = ga.i;
        STANDARD_ALPHABET = b3.k("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").f;
        b3.k("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
