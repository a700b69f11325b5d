/*
 * Wraps a Cursor so callers read columns by their position in a requested list of names, not by
 * the wrapped cursor's own indices. At construction each requested name is looked up once in the
 * wrapped cursor, and its real index is stored in columnIndexes at the same position. Every typed
 * getter and isNull translates its argument through that table. Requested columns that the cursor
 * lacks read as null, zero or SQL NULL instead of failing. Lookups by name on the wrapper throw,
 * so positions are the only way in.
 */
package app.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * Column mapping cursor, to keep track of the column indices.<br>
 * <p>
 * Used to track which (and the index) columns are used in a conversion.
 */
class MappedCursor extends CursorWrapper {
    private String[] columnNames;

    /**
     * Indexed by requested position, each entry holding the wrapped cursor's index or -1 when the
     * name is absent; it keeps the full requested length even when columnNames is truncated.
     */
    private final int[] columnIndexes;

    public MappedCursor(final Cursor c, final String[] columnNames) {
        super(c);
        this.columnNames = columnNames;
        this.columnIndexes = new int[columnNames.length];

        Arrays.fill(this.columnIndexes, -1);
        this.columnNames = this.resolveColumns(c.getColumnNames(), columnNames);
    }

    /**
     * Names are taken in list order, so position i maps to list entry i.
     */
    public MappedCursor(final Cursor c, final List<eg.a_2.a_3> columns) {
        this(c, MappedCursor.toColumnNames(columns));
    }

    /**
     * Resolve column names to cursor indices.<br>
     * Set a -1 index for those columns that are not in the cursor.
     * <p>
     *
     * @param allColumns  Column names of all available columns in the cursor
     * @param keepColumns Columns to resolve
     * @return reduced array of columns
     */
    private String[] resolveColumns(final String[] allColumns, final String[] keepColumns) {
        int i, y, keepColumnsCount;

        /* Collect all column indexes of columns currently interested in */
        for (i = 0, keepColumnsCount = 0; i < keepColumns.length; ++i) {
            // Goes through super because this class's own getColumnIndex throws; super reaches the
            // wrapped cursor.
            this.columnIndexes[i] = y = super.getColumnIndex(keepColumns[i]);
            if (y != -1) {
                // Records the last position found, not a running count.
                keepColumnsCount = i;
            }
        }

        // Turns the last found position into a length: with {a,b,c,d} and hits at 0 and 2, the
        // value 2 becomes 3 and the result is {a,b,c}, while columnIndexes for d stays -1.
        keepColumnsCount++;

        /* Optimize by truncating keepColumns to last found column */
        String[] result = keepColumns;
        // Copies only when trailing names were not found; otherwise the caller's array is returned
        // as is.
        if (keepColumnsCount < keepColumns.length) {
            String[] tmp = new String[keepColumnsCount];
            System.arraycopy(keepColumns, 0, tmp, 0, keepColumnsCount);
            result = tmp;
        }

        return result;
    }

    private static String[] toColumnNames(final List<eg.a_2.a_3> columns) {

        final String[] cols = new String[columns.size()];

        for (int i = cols.length - 1; i >= 0; --i) {
            cols[i] = columns.get(i).a;
        }

        return cols;
    }

    @Override
    public byte[] getBlob(final int iColumn) {
        // iColumn is a position in the requested list; a value past that list's length throws
        // ArrayIndexOutOfBoundsException.
        final int idx = this.columnIndexes[iColumn];

        return idx == -1 ? null : super.getBlob(idx);
    }

    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }

    @Override
    public int getColumnIndex(final String columnName) {
        // Name lookups are refused because callers must pass positions in the requested list;
        // resolveColumns reaches the wrapped cursor through super for this reason.
        throw new RuntimeException("Don't use getColumnIndex(), but use the indices supplied "
                + "in the constructor.\nFor use in an EntityConverter, the columns and indices "
                + "are always in the same order as returned from EntityConverter.getColumns()");
    }

    @Override
    public int getColumnIndexOrThrow(final String columnName) throws IllegalArgumentException {
        throw new RuntimeException("Don't use getColumnIndex(), but use the indices supplied "
                + "in the constructor.\nFor use in an EntityConverter, the columns and indices "
                + "are always in the same order as returned from EntityConverter.getColumns()");
    }

    @Override
    public String[] getColumnNames() {
        return this.columnNames;
    }

    @Override
    public double getDouble(final int iColumn) {
        final int idx = this.columnIndexes[iColumn];

        // An absent column reads as 0 here and in the other numeric getters.
        return idx == -1 ? 0 : super.getDouble(idx);
    }

    @Override
    public float getFloat(final int iColumn) {
        final int idx = this.columnIndexes[iColumn];

        return idx == -1 ? 0 : super.getFloat(idx);
    }

    @Override
    public int getInt(final int iColumn) {
        final int idx = this.columnIndexes[iColumn];

        return idx == -1 ? 0 : super.getInt(idx);
    }

    @Override
    public long getLong(final int iColumn) {
        final int idx = this.columnIndexes[iColumn];

        return idx == -1 ? 0 : super.getLong(idx);
    }

    @Override
    public short getShort(final int iColumn) {
        final int idx = this.columnIndexes[iColumn];

        return idx == -1 ? 0 : super.getShort(idx);
    }

    @Override
    public String getString(final int iColumn) {
        final int idx = this.columnIndexes[iColumn];

        return idx == -1 ? null : super.getString(idx);
    }

    @Override
    public boolean isNull(final int iColumn) {
        final int idx = this.columnIndexes[iColumn];

        // Absent columns count as null, so a caller that tests isNull first skips them.
        return idx == -1 || super.isNull(idx);
    }
}
