package app.http2

class Settings2 {

    // Bit set of the setting IDs that hold a value.
    private var flags: Int = 0
    private val values = IntArray(10)

    fun valueAt(i: Int): Int = values[i]

    /**
     * Defaults when unset: -1 for header table size, 65535 for initial window size, and no limit
     * on concurrent streams.
     */
    fun headerTableSize(): Int = if (flags and (1 shl 1) != 0) values[1] else -1

    fun initialWindowSize(): Int = if (flags and (1 shl 7) != 0) values[7] else 65535

    fun maxConcurrentStreams(): Int = if (flags and (1 shl 4) != 0) values[4] else Int.MAX_VALUE

    fun maxFrameSize(defaultMaxFrameSize: Int): Int {
        return if (flags and (1 shl 5) != 0) values[5] else defaultMaxFrameSize
    }

    fun isSet(id: Int): Boolean {
        val mask = 1 shl id
        return flags and mask != 0
    }

    /** Copies every setting defined in [other] into this, replacing any value already set here. */
    fun merge(other: Settings2) {
        for (i in 0 until 10) {
            if (other.isSet(i)) set(i, other.valueAt(i))
        }
    }

    /**
     * Writes [value] to the setting ID.
     *
     * @param id in range 0 until 10; ignored if out of range
     */
    operator fun set(id: Int, value: Int): Settings2 {
        // Out-of-range IDs are ignored, which also keeps 1 shl id inside the bit set and the
        // array.
        if (id in 0 until values.size) {
            flags = flags or (1 shl id)
            values[id] = value
        }
        return this
    }

    /**
     * Counts the set IDs; with IDs 1 and 7 set this is 2.
     */
    fun size(): Int = Integer.bitCount(flags)

    companion object
}
