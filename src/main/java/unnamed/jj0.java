/*
 * Lazy value: a() runs the initializer once, on first use, and returns the same value after that.
 * The first call is synchronized, so two threads never build the value twice.
 */
package unnamed;

public final class jj0 implements a20 {
    private NoArgFunction initializer;
    private volatile Object value;

    public jj0(NoArgFunction initializer) {
        this.initializer = initializer;
    }

    public final Object a() {
        if (this.initializer != null) {
            synchronized (this) {
                if (this.initializer != null) {
                    this.value = this.initializer.invoke();
                    this.initializer = null;
                }
            }
        }
        return this.value;
    }
}
