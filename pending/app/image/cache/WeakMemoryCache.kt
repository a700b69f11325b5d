package app.image.cache

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import androidx.annotation.VisibleForTesting
import coil.memory.MemoryCache
import java.lang.ref.WeakReference

/**
 *
 * A simple bitmap cache that uses [weak references][WeakReference].
 *
 * Its [trimMemory] call and every [THROTTLE] operations will remove entries whose [WeakReference]s have been collected.
 */
class WeakMemoryCache : MemoryCacheStore {
    /** The map of cache keys to an ordered list of their corresponding [WeakCacheEntry]s with the smallest entry last. */
    private val bitmapsByKey = LinkedHashMap<MemoryCache.Key, ArrayList<WeakCacheEntry>>()

    /** The number of operations since the last call to [removeCollected]. Used for throttling [removeCollected] calls. */
    private var operationCount = 0

    /**
     * A weakly referenced bitmap together with its identity hash, [extras] and [size].
     *
     * [extras] supplies metadata about this cache entry. Cached values may contain data different dimensions, formats,
     * sizes, etc. These entries can be distinguished by looking at the extras.
     */
    @VisibleForTesting
    class WeakCacheEntry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any>,
        val size: Int
    )

    /**
     * All map access happens under this instance's lock; removeCollected relies on being called
     * from these synchronized methods.
     */
    @Synchronized
    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        val entries = bitmapsByKey[key] ?: return null
        var value: MemoryCache.Value? = null

        // Get the first entry with a non-null bitmap.
        for (entry in entries) {
            val bitmap = entry.bitmapRef.get()
            if (bitmap != null) {
                value = MemoryCache.Value(bitmap, entry.extras)
                break
            }
        }

        maybeTrim()

        return value
    }

    @Synchronized
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {
        val entries = bitmapsByKey.getOrPut(key) { ArrayList() }
        val identityHash = System.identityHashCode(bitmap)
        // This is the first entry no larger than the new one. With sizes [300, 200, 100], a put of
        // size 200 gives index 1, so the new entry goes before the existing 200.
        val index = entries.indexOfFirst { size >= it.size }
        val entry = WeakCacheEntry(identityHash, WeakReference(bitmap), extras, size)

        if (index == -1) {
            // If there aren't any entries with a smaller or same size as this item, store
            // it last.
            entries.add(entry)
        } else {
            val smallerEntry = entries[index]

            // The entries may have the same size if we're replacing an item.
            if (smallerEntry.identityHash == identityHash &&
                smallerEntry.bitmapRef.get() === bitmap
            ) {
                // The entry is the same instance; replace it with the new one.
                entries[index] = entry
            } else {
                // Keep the list ordered with the largest item first.
                // List: [item1, item2, item3...]
                entries.add(index, entry)
            }
        }

        maybeTrim()
    }

    /**
     * Remove cached values that have been collected by the GC.
     *
     * Every time this is called, [operationCount] is incremented; once it has reached [THROTTLE],
     * [removeCollected] is called, which resets it to 0.
     */
    private fun maybeTrim() {
        // The count is compared before it is incremented, so with THROTTLE 10 a trim runs on every
        // eleventh get or put.
        if (operationCount++ >= THROTTLE) removeCollected()
    }

    @Synchronized
    override fun trimMemory(level: Int) {
        // Bitmaps stored in this cache are weakly referenced.
        // Therefore we have no need to clear the whole cache on memory pressure.
        if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
            removeCollected()
        }
    }

    /** Remove cached values that have been collected by the GC. */
    @VisibleForTesting
    fun removeCollected() {
        operationCount = 0

        val iterator = bitmapsByKey.values.iterator()
        while (iterator.hasNext()) {
            val entries = iterator.next()
            // For an empty list, lastOrNull is null, so the key is removed as well.
            if (entries.size <= 1) {
                // Don't need to modify the list's contents if it only contains one entry.
                if (entries.lastOrNull()?.bitmapRef?.get() != null) continue
            } else {
                // Remove collected entries but preserve the list instance.
                var decrementIndex = 0
                // Each removal shifts later entries left, so the index is reduced by the number
                // already removed. For [live, dead, dead, live], indices 0, 1, 1, 1 are checked.
                repeat(entries.size) { index ->
                    @Suppress("NAME_SHADOWING")
                    val index = index - decrementIndex
                    if (entries[index].bitmapRef.get() == null) {
                        entries.removeAt(index)
                        decrementIndex++
                    }
                }
                if (entries.isNotEmpty()) continue
            }

            // Remove the key if all its entries have been collected.
            iterator.remove()
        }
    }

    private companion object {
        const val THROTTLE = 10 // How many operations pass between calls to removeCollected().
    }
}
