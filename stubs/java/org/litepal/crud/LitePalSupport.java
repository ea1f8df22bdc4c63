/* Stand-in for LitePal (org.litepal), which no registry here serves: a small ORM on Android's SQLite for the calls this app makes. */
package org.litepal.crud;

/**
 * Base class of model classes. Each subclass gets its own table; its non-static, non-transient
 * fields of type String, int, long, boolean, double or float are the columns.
 */
public class LitePalSupport {

    /** Row id; 0 while the object has not been saved. */
    long baseObjId;

    /**
     * Inserts this object as a new row, or updates its row if it was saved or loaded before.
     * Returns whether a row was written.
     */
    public boolean save() {
        if (baseObjId > 0) {
            return ModelTables.update(this, baseObjId) > 0;
        }
        long id = ModelTables.insert(this);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** Writes all of this object's fields into the row with the given id; returns rows changed. */
    public int update(long id) {
        return ModelTables.update(this, id);
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
