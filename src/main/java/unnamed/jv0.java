/*
 * A dispatcher around one c11.
 */
package unnamed;

public final class jv0 {
    public final c11 single;

    public jv0(c11 single) {
        this.single = single;
    }
}
