/*
 * An immutable run of bytes, held in f.
 */
package unnamed;

public final class ga {
    public static final ga i = new ga(new byte[0]);
    public final byte[] f;

    public ga(byte[] f) {
        this.f = f;
    }
}
