/*
 * Size-bounded cache that evicts the least recently used entries. The LinkedHashMap keeps access
 * order, so each get or put moves its key to the end and iteration starts at the oldest entry. put
 * adds the item's size to currentSize, then trimToSize removes entries from the front until the
 * total fits and reports each one to onItemEvicted. Subclasses weigh items through getSize, which
 * counts 1 per entry unless overridden.
 */
package app.cache.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    private final Map<T, Y> map = new LinkedHashMap(100, 0.75F, true);
    private long maxSize;
    private long currentSize;

    public LruCache(long size) {
        this.maxSize = size;
    }

    private void trimToMaxSize() {
        trimToSize(maxSize);
    }

    public void evictAll() {
        trimToSize(0);
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        return map.get(key);
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    protected int getSize(@Nullable Y item) {
        return 1;
    }

    protected void onItemEvicted(@NonNull T key, @Nullable Y item) {
    }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        long itemSize = (long) getSize(item);
        // An item as large as the whole cache, or larger, is never stored; it goes straight to
        // onItemEvicted and null is returned. With the default size of 1, a cache whose max size
        // is 1 stores nothing.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        if (item != null) {
            currentSize += itemSize;
        }
        Y old = map.put(key, item);
        if (old != null) {
            currentSize -= (long) getSize(old);
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        trimToMaxSize();
        return old;
    }

    @Nullable
    public synchronized Y remove(@NonNull T key) {
        Y value = map.remove(key);
        if (value != null) {
            currentSize -= (long) getSize(value);
        }
        return value;
    }

    protected synchronized void trimToSize(long size) {
        while (currentSize > size) {
            Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
            Map.Entry<T, Y> toRemove = iterator.next();
            Y value = toRemove.getValue();
            currentSize -= (long) getSize(value);
            T key = toRemove.getKey();
            iterator.remove();
            onItemEvicted(key, value);
        }
    }
}
