/*
 * Stand-in: a plain in-memory view object over the rows it is given, in place of a view object
 * that ADF Business Components would fill from a database query.
 */
package oracle.jbo;

public class MemoryViewObject implements ViewObject {
    private final Object[][] rows;
    private final int attributeCount;
    private int position;

    public MemoryViewObject(int attributeCount, Object[]... rows) {
        this.attributeCount = attributeCount;
        this.rows = rows;
    }

    /** Runs the query again: the cursor goes back before the first row. */
    public void executeQuery() {
        position = 0;
    }

    public boolean hasNext() {
        return position < rows.length;
    }

    public Row next() {
        Object[] values = rows[position++];
        return index -> values[index];
    }

    public int getAttributeCount() {
        return attributeCount;
    }
}
