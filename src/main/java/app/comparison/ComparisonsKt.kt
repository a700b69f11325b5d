package app.comparison

/**
 * Both nulls are caught by the identity check, so they compare equal; otherwise null sorts before
 * any non-null value.
 */
public inline fun <T : Comparable<*>> compareNullsFirst(first: T?, second: T?): Int {
    @Suppress("UNCHECKED_CAST")
    val fst = first as Comparable<Any>?
    if (fst === second)
        return 0
    if (fst == null) return -1
    if (second == null) return 1
    // The unchecked cast means a second value of an incompatible type fails here with
    // ClassCastException.
    return fst.compareTo(second)
}

/**
 * Returns a comparator that uses the _natural order_ of the elements.
 * All elements of the type must implement the [Comparable] interface.
 *
 * It can be used to [sort][MutableList.sortWith] or [sorted][Iterable.sortedWith] the collection in ascending order.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
