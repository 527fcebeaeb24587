/*
 * Opens one writable SQLite database per application context with no schema of its own. Each table
 * is created lazily the first time table() sees its name, and the name is remembered so the CREATE
 * runs once per instance. Writes turn an object's fields into ContentValues through values().
 * Reads build new objects with the no-argument constructor and fill them column by column through
 * read().
 */
package com.ixvato.das.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvato.das.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores plain objects in the database file afinal.db, one table per class. The table is named by
 * the class's @Table, else by its full name with '.' replaced by '_', and is created on first use.
 * Its columns are the class's own non-static, non-transient fields of type String, int, long,
 * double, float or boolean (or their boxes), named like the fields; the key is _id.
 */
public class FinalDb {
    private static final String ID = "_id";
    private static FinalDb instance;

    private final Context context;
    /**
     * Opened in the constructor and held for the life of the instance.
     */
    private final SQLiteDatabase db;
    /**
     * Holds the names already passed to CREATE TABLE IF NOT EXISTS by this instance.
     */
    private final Set<String> tables = new HashSet<>();

    private FinalDb(Context context) {
        this.context = context;
        // The version is 1 and both callbacks are empty because tables are made by table(). A
        // table that already exists is never altered, so a field added to its class later gets no
        // column.
        db = new SQLiteOpenHelper(context, "afinal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FinalDb(app);
        }
        return instance;
    }

    /**
     * Inserts a new row; the object's _id is ignored.
     */
    public void save(Object entity) {
        // The row gets its key from AUTOINCREMENT, and the new id is not written back to the
        // object.
        db.insert(table(entity.getClass()), null, values(entity));
    }

    /**
     * Writes the row whose _id is the object's _id.
     */
    public void update(Object entity) {
        try {
            // The class itself must declare a field named _id, since getDeclaredField does not
            // find inherited fields. Otherwise the NoSuchFieldException becomes a
            // RuntimeException. The id value is bound in its string form, for example 7 as "7".
            Field id = entity.getClass().getDeclaredField(ID);
            id.setAccessible(true);
            db.update(table(entity.getClass()), values(entity), ID + " = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteAll(Class<?> clazz) {
        // A null where clause deletes every row of the table.
        deleteByWhere(clazz, null);
    }

    public void deleteByWhere(Class<?> clazz, String where, String... args) {
        db.delete(table(clazz), where, args);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /**
     * The rows matching where, whose '?' are bound to args in order.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(clazz);
        // Rows come back ordered by _id. A field with no matching column gets index -1 and is
        // skipped. A NULL column leaves the field at whatever value the constructor gave it.
        try (Cursor c = db.query(table(clazz), null, where, args, null, null, ID)) {
            while (c.moveToNext()) {
                // The class needs a no-argument constructor accessible from here; otherwise the
                // reflective error becomes a RuntimeException.
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, read(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private synchronized String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        // For example, a class com.x.Order with no @Table is stored in table com_x_Order.
        String name = t != null ? t.name() : clazz.getName().replace('.', '_');
        // add returns false for a name seen before, so the CREATE statement is built only once per
        // name.
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(clazz)) {
                if (!ID.equals(f.getName())) {
                    // _id is already declared as the key, so a declared _id field is skipped here.
                    // For example, fields String name, double price and boolean done give "name
                    // TEXT, price REAL, done INTEGER".
                    sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : isReal(f.getType()) ? " REAL" : " INTEGER");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static ContentValues values(Object entity) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                String k = f.getName();
                Object v = f.get(entity);
                // _id is never written. save therefore lets SQLite choose the key, and update
                // cannot change it.
                if (ID.equals(k)) {
                    continue;
                } else if (v == null) {
                    cv.putNull(k);
                } else if (v instanceof Boolean) {
                    // Booleans are stored as 1 or 0, and read() turns any non-zero value back into
                    // true.
                    cv.put(k, (Boolean) v ? 1 : 0);
                } else if (isReal(v.getClass())) {
                    cv.put(k, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(k, ((Number) v).longValue());
                } else {
                    // After the filtering in fields(), String is the only type left, so this cast
                    // holds.
                    cv.put(k, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) return c.getString(i);
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == float.class || type == Float.class) return c.getFloat(i);
        // Reached only for boolean and Boolean, since fields() admits no other types.
        return c.getInt(i) != 0;
    }

    private static boolean isReal(Class<?> type) {
        return type == double.class || type == Double.class || type == float.class || type == Float.class;
    }

    /**
     * The stored fields of a class, made accessible.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            Class<?> t = f.getType();
            boolean simple = t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || isReal(t) || t == boolean.class || t == Boolean.class;
            // Static, transient and synthetic fields are left out; a synthetic field is, for
            // example, the outer-instance reference of an inner class. Superclass fields are never
            // included, because getDeclaredFields lists only the class's own fields.
            if (simple && !f.isSynthetic() && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
