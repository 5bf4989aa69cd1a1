/*
 * Maps plain record objects to SQLite rows by reflection. save and find each first make sure the
 * table exists, then walk the same field list from columns, so column names match between create,
 * write and read. putValue turns a field into a ContentValues entry, readValue turns a cursor cell
 * back into the field, and sqlType decides which field types take part. All database access goes
 * through ActiveAndroid.getDatabase, so initialize must run first.
 */
package foundation.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stored records. A subclass's public instance fields (String, int, long, short,
 * boolean, float, double and their boxed types) are its columns, in a table named after the class
 * (e.g. DOWNLOAD). The table is made on first use, with an "Id" key that {@link #save()} fills.
 * Values always go to SQLite as parameters.
 */
public abstract class Model {

    private static final String ID = "Id";

    /**
     * Null until the first successful insert; find sets it from the row's Id column.
     */
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the record the first time, and updates the same row on later calls. Returns the
     * row id, or -1 when the insert failed.
     */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // Makes the table if it is not there yet, so saving works on a fresh database.
        ensureTable(db, getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            putValue(values, field);
        }
        String table = getClass().getSimpleName();
        if (mId == null) {
            // insert returns -1 on failure; mId then stays null, so a later save tries an insert
            // again.
            long id = db.insert(quote(table), null, values);
            if (id != -1) {
                mId = id;
            }
            return id;
        }
        // Writes every column of the row with this Id; the count of changed rows is not used, so
        // the call returns mId either way.
        db.update(quote(table), values, ID + " = ?", new String[]{String.valueOf(mId)});
        return mId;
    }

    /**
     * Loads the records of the type that match the where clause ("downloadStatus = ?"), whose
     * values come as parameters, in saving order. A null where loads them all.
     */
    public static <T extends Model> List<T> find(Class<T> type, String where, String... whereArgs) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ensureTable(db, type);
        List<T> result = new ArrayList<T>();
        // Ordering by the autoincrement Id gives insertion order: rows saved as 1, 2 and 3 come
        // back in that order.
        Cursor cursor = db.query(quote(type.getSimpleName()), null, where, whereArgs, null, null, ID);
        try {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                // newInstance needs an accessible no-argument constructor; its failures are
                // rethrown unchecked.
                T item = type.newInstance();
                ((Model) item).mId = cursor.getLong(cursor.getColumnIndex(ID));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A field with no matching column in the result keeps its default value.
                    if (index >= 0) {
                        readValue(cursor, index, item, field);
                    }
                }
                result.add(item);
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> type) {
        String table = type.getSimpleName();
        // Names are double-quoted so that class or field names that are SQL keywords still work.
        // For example, a class DOWNLOAD with a String url gives CREATE TABLE IF NOT EXISTS
        // "DOWNLOAD" (Id INTEGER PRIMARY KEY AUTOINCREMENT, "url" TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(table)).append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // getFields returns public fields only, including inherited public ones; mId is private,
        // so it is never a column.
        for (Field field : type.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            // Fields of other types, such as lists or objects, are skipped rather than causing a
            // failure.
            if (sqlType(field.getType()) != null) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private void putValue(ContentValues values, Field field) {
        String name = field.getName();
        Object value;
        try {
            value = field.get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0, matching readValue, which reads any non-zero value as
            // true.
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else {
            // The remaining types are int, long and short, widened to long.
            values.put(name, ((Number) value).longValue());
        }
    }

    private static void readValue(Cursor cursor, int index, Object item, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            // A NULL cell leaves a primitive field at its default value, since null cannot be set
            // on a primitive.
            if (!type.isPrimitive()) {
                field.set(item, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(item, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(item, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(item, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(item, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(item, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(item, cursor.getFloat(index));
        } else {
            // Only double and Double reach here, because columns admits no other type.
            field.set(item, cursor.getDouble(index));
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
