/*
 * A value computed on first use; jj0 is the implementation.
 */
package unnamed;

public interface a20 {
}
