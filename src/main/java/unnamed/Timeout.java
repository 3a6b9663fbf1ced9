/*
 * A type that its users only hand on.
 */
package unnamed;

public class Timeout {
}
