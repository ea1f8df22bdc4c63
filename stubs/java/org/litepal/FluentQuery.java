/* Stand-in for LitePal (org.litepal), which no registry here serves: a small ORM on Android's SQLite for the calls this app makes. */
package org.litepal;

import org.litepal.crud.ModelTables;

import java.util.Arrays;
import java.util.List;

/** A query built by {@link LitePal#where(String...)}: a where clause and its bind values. */
public class FluentQuery {

    private final String selection;
    private final String[] selectionArgs;

    FluentQuery(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            selection = null;
            selectionArgs = null;
        } else {
            selection = conditions[0];
            selectionArgs = conditions.length > 1
                    ? Arrays.copyOfRange(conditions, 1, conditions.length)
                    : null;
        }
    }

    /** The first matching row (lowest id), or null when nothing matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = ModelTables.find(modelClass, selection, selectionArgs, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
