/*
 * Presents an Android Cursor as an Iterable of objects that a converter builds row by row. Each
 * iterator() call moves the shared cursor back to the position it had at construction and creates
 * a CursorIterator. That iterator reads through a MappedCursor and visits rows by absolute
 * position up to the last one. first() takes one element and can close the cursor afterwards.
 */
package app.database;

import android.database.Cursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * ORM Cursor class that wraps over an Android Cursor
 *
 * @param <T> the class type to wrap
 */
public class EntityCursor<T> implements Iterable<T> {
    private final Cursor cursor;
    private final eg.a_2<T> converter;
    /**
     * Position at construction; -1 means before the first row, so iteration then covers every row.
     */
    private final int startPosition;

    /**
     * Construct a new EntityCursor over the given cursor.
     * <br>
     * Iteration starts at the position the cursor had when it was handed over.
     */
    EntityCursor(final Cursor cursor, final eg.a_2<T> converter) {
        if (cursor.getPosition() > -1) {
            this.startPosition = cursor.getPosition();
        } else {
            this.startPosition = -1;
        }
        this.cursor = cursor;
        this.converter = converter;
    }

    public void close() {
        if (!this.cursor.isClosed()) {
            this.cursor.close();
        }
    }

    /**
     * Returns null when no row remains from the start position; the finally block still closes the
     * cursor if conversion throws.
     */
    public T first(final boolean closeAfter) {
        try {
            Iterator<T> i = this.iterator();
            return i.hasNext() ? i.next() : null;
        } finally {
            if (closeAfter) {
                this.close();
            }
        }
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    @Override
    public Iterator<T> iterator() {
        this.cursor.moveToPosition(this.startPosition);
        return new CursorIterator<>(this.cursor, this.converter);
    }

    static class CursorIterator<E> implements Iterator<E> {
        private final Cursor mappedCursor;
        private final eg.a_2<E> converter;
        private final int count;
        private int position;

        public CursorIterator(final Cursor cursor, final eg.a_2<E> converter) {
            this.mappedCursor = new MappedCursor(cursor, converter.c());
            this.converter = converter;
            this.position = cursor.getPosition();
            this.count = cursor.getCount();
            // Steps back one so the first next() lands on the start row: start 3 becomes 2 and
            // next() moves to 3, while -1 stays as is and next() moves to row 0.
            if (this.position != -1) this.position--;
        }

        @Override
        public boolean hasNext() {
            // With count 5 the last row is 4, so position 4 ends iteration; an empty cursor (count
            // 0) stops at once from -1.
            return this.position < this.count - 1;
        }

        @Override
        public E next() {
            if (!this.hasNext()) throw new NoSuchElementException();
            this.mappedCursor.moveToPosition(++this.position);
            return this.converter.b(this.mappedCursor);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
