/*
 * The objects PooledObject has scheduled, each at its poolIndex in entries.
 */
package unnamed;

import java.util.Arrays;

public final class ObjectPool {
    public PooledObject[] entries;
    public int size;

    public void add(PooledObject object) {
        if (size == entries.length) {
            entries = Arrays.copyOf(entries, size * 2);
        }
        object.poolIndex = size;
        entries[size++] = object;
    }

    public void remove(PooledObject object) {
        int index = object.poolIndex;
        if (index < 0) {
            return;
        }
        PooledObject last = entries[--size];
        entries[index] = last;
        last.poolIndex = index;
        entries[size] = null;
        object.poolIndex = -1;
    }
}
