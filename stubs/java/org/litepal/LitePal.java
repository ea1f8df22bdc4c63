/* Stand-in for LitePal (org.litepal), which no registry here serves: a small ORM on Android's SQLite for the calls this app makes. */
package org.litepal;

import android.content.Context;

import org.litepal.crud.ModelTables;

import java.util.List;

/**
 * Entry point: set up the database once, then query and delete rows of model classes
 * (subclasses of {@link org.litepal.crud.LitePalSupport}).
 */
public final class LitePal {

    private LitePal() {
    }

    /** Remembers the application context; the database is opened on first use. */
    public static void initialize(Context context) {
        ModelTables.init(context);
    }

    /** All rows of the model's table, in insertion order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return ModelTables.find(modelClass, null, null, null);
    }

    /**
     * Starts a query. The first value is the SQL where clause with '?' placeholders, the rest
     * are the values bound to them, e.g. {@code where("url=?", url)}.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the row with the given id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return ModelTables.delete(modelClass, id);
    }
}
