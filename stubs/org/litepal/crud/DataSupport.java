/* Small working replacement for the LitePal storage library (not served): a model's table has a
 * text column for each of its fields; conditions are a where clause and then its values. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Updates every row that the condition matches, else inserts this one. */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (conditions.length > 0 && db.update(name(getClass()), values, conditions[0], arguments(conditions)) > 0) {
            return true;
        }
        return db.insert(name(getClass()), null, values) != -1;
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(name(modelClass), conditions.length > 0 ? conditions[0] : null,
                arguments(conditions));
    }

    /** The rows of the model's table that match where (all when null), in the order they were stored. */
    static <T> List<T> find(Class<T> modelClass, String where, String[] args) {
        List<T> found = new ArrayList<T>();
        Cursor cursor = table(modelClass).query(name(modelClass), null, where, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                T item = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    field.set(item, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                found.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return found;
    }

    static String[] arguments(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The model's stored fields: its own, but for static and transient ones. Each is text. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The database, with the model's table made if it is not there yet. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(modelClass) + " (");
        for (Field field : fields(modelClass)) {
            sql.append(field.getName()).append(" TEXT, ");
        }
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
