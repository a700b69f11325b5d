package random

import java.util.Random

public class ThreadLocalRandomSource : RandomProvider() {
    /**
     * Read on every access of random, so a Random is never held here.
     */
    private val implStorage = RandomStorage()

    /** Returns a [Random] instance local to current thread. */
    override val random: Random get() = implStorage.get()
}
