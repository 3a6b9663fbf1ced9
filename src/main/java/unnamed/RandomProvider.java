/*
 * Gives the random number generator to use.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomProvider {
    public Random random() {
        return ThreadLocalRandom.current();
    }
}
