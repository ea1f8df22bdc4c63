/* Stand-in for LitePal (org.litepal), which no registry here serves: a small ORM on Android's SQLite for the calls this app makes. */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Internal helper of this stand-in (public only so that org.litepal.LitePal can reach it):
 * owns the database and maps model classes to tables by reflection.
 */
public final class ModelTables {

    private static final String DATABASE_NAME = "litepal.db";
    private static final String ID_COLUMN = "id";

    private static OpenHelper helper;
    private static final Set<Class<?>> readyTables = new HashSet<>();

    private ModelTables() {
    }

    /**
     * Opens the database of the given application; a new application (a new process) opens its own.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (helper == null || helper.context != appContext) {
            if (helper != null) {
                helper.close();
            }
            helper = new OpenHelper(appContext);
            readyTables.clear();
        }
    }

    public static <T> List<T> find(Class<T> modelClass, String selection, String[] selectionArgs,
                                   String limit) {
        SQLiteDatabase db = tableFor(modelClass);
        List<Field> fields = columnFields(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), null, selection, selectionArgs,
                null, null, ID_COLUMN + " ASC", limit);
        try {
            while (cursor.moveToNext()) {
                result.add(readRow(modelClass, fields, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public static long insert(LitePalSupport model) {
        SQLiteDatabase db = tableFor(model.getClass());
        return db.insert(tableName(model.getClass()), null, toValues(model));
    }

    public static int update(LitePalSupport model, long id) {
        SQLiteDatabase db = tableFor(model.getClass());
        return db.update(tableName(model.getClass()), toValues(model), ID_COLUMN + " = ?",
                new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = tableFor(modelClass);
        return db.delete(tableName(modelClass), ID_COLUMN + " = ?",
                new String[]{String.valueOf(id)});
    }

    /** Opens the database and makes sure the class's table and columns exist. */
    private static synchronized SQLiteDatabase tableFor(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (readyTables.contains(modelClass)) {
            return db;
        }
        String table = quote(tableName(modelClass));
        List<Field> fields = columnFields(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field));
        }
        sql.append(')');
        db.execSQL(sql.toString());

        // A table made by an older version of the class gets the columns added since then.
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName())
                        + " " + sqlType(field));
            }
        }
        readyTables.add(modelClass);
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** Table and column names are Java identifiers, quoted so that SQL keywords are safe. */
    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    /** The persisted fields: declared in the model class or its superclasses below LitePalSupport. */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || sqlType(field) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** SQLite column type for a supported field type, or null if the field is not stored. */
    private static String sqlType(Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class
                || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues toValues(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(model.getClass())) {
                String column = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Long) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, ((Number) value).doubleValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read fields of " + model.getClass(), e);
        }
        return values;
    }

    private static <T> T readRow(Class<T> modelClass, List<Field> fields, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index == -1 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else {
                    field.set(model, cursor.getFloat(index));
                }
            }
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId =
                        cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass
                    + " (it needs a no-arg constructor)", e);
        }
    }

    private static final class OpenHelper extends SQLiteOpenHelper {

        final Context context;

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created per model class on first use.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only one schema version so far; new columns are added on first use.
        }
    }
}
