/*
 * A singleton empty flow: iterating yields no elements, and take returns the same shared instance
 * for any count.
 */
package flow.core;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

final class EmptyFlow implements Flow, IterableSource {
    public static final EmptyFlow INSTANCE = new EmptyFlow();

    private EmptyFlow() {}

    @Override
    public EmptyFlow take(int count) {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
