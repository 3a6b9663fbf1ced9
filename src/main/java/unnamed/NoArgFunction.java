/*
 * A function of no arguments that returns a value: lazy initializers, recorder callbacks and the
 * actions of WindowExtensionsLoader.
 */
package unnamed;

public interface NoArgFunction {
    Object invoke();
}
