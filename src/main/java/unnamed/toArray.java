/*
 * Callback that settles a recording start: a null error means the recorder started, any other
 * error is why it did not.
 */
package unnamed;

public interface toArray {
    Object invoke(Exception error);
}
