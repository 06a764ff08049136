// Stand-in for LitePal (not served): maps a LitePalSupport class to a table (one column per field, by reflection) on Android's SQLiteDatabase.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.annotation.Encrypt;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Table name = the class's simple name, column = field name, plus "id integer primary key".
 * Stored field types: primitives and their wrappers (int, long, short, float, double, boolean),
 * String and Date (as milliseconds). Static fields, fields of other types and fields marked
 * {@code @Column(ignore = true)} get no column. A field named "id" mirrors the row id.
 */
public final class DataHandler {

    private static final String ID = "id";
    /**
     * The key is fixed in this stub; LitePal lets it be changed with LitePal.aesKey(...).
     */
    private static final String AES_KEY = "LitePalKey";
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Set<String> CREATED = ConcurrentHashMap.newKeySet();

    private DataHandler() {
    }

    /** Called when LitePal switches or reopens its database. */
    public static void databaseChanged() {
        CREATED.clear();
    }

    static String tableName(Class<?> type) {
        return type.getSimpleName();
    }

    static List<Field> fields(Class<?> type) {
        List<Field> list = FIELDS.get(type);
        if (list != null) {
            return list;
        }
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        list = new ArrayList<>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        FIELDS.put(type, list);
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class
                || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class) {
            return "text";
        }
        return null;
    }

    private static boolean isId(Field f) {
        return ID.equalsIgnoreCase(f.getName());
    }

    /** The current database, with the class's table created on first use. */
    static synchronized SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(type);
        if (CREATED.contains(table)) {
            return db;
        }
        StringBuilder sql = new StringBuilder("create table if not exists \"").append(table)
                .append("\" (\"id\" integer primary key autoincrement");
        List<String> indexes = new ArrayList<>();
        for (Field f : fields(type)) {
            if (isId(f)) {
                continue;
            }
            sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            Column column = f.getAnnotation(Column.class);
            if (column != null && column.unique()) {
                sql.append(" unique");
            }
            if (column != null && column.index()) {
                indexes.add(f.getName());
            }
        }
        db.execSQL(sql.append(")").toString());
        for (String name : indexes) {
            db.execSQL("create index if not exists \"" + table + "_" + name + "_index\" on \""
                    + table + "\" (\"" + name + "\")");
        }
        CREATED.add(table);
        return db;
    }

    /**
     * The object's column values. With skipDefaults (updates), null objects and primitives at
     * their default (0, false) are left out, so only the fields that were set are written.
     */
    static ContentValues values(Object obj, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(obj.getClass())) {
                if (isId(f)) {
                    continue;
                }
                Object v = f.get(obj);
                if (skipDefaults && (v == null || (f.getType().isPrimitive() && isDefault(v)))) {
                    continue;
                }
                String key = f.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof String) {
                    values.put(key, f.isAnnotationPresent(Encrypt.class) ? encrypt((String) v) : (String) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean isDefault(Object v) {
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        return ((Number) v).doubleValue() == 0;
    }

    /** Sets baseObjId and the model's own "id" field to the row id. */
    static void assignId(LitePalSupport obj, long id) {
        obj.baseObjId = id;
        try {
            for (Field f : fields(obj.getClass())) {
                if (isId(f)) {
                    Class<?> t = f.getType();
                    if (t == long.class || t == Long.class) {
                        f.set(obj, id);
                    } else if (t == int.class || t == Integer.class) {
                        f.set(obj, (int) id);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static long insert(LitePalSupport obj) {
        long id = database(obj.getClass()).insertOrThrow("\"" + tableName(obj.getClass()) + "\"", null, values(obj, false));
        assignId(obj, id);
        return id;
    }

    public static int update(Class<?> type, ContentValues values, String where, String[] args) {
        if (values.size() == 0) {
            return 0;
        }
        return database(type).update("\"" + tableName(type) + "\"", values, where, args);
    }

    public static int delete(Class<?> type, String where, String[] args) {
        return database(type).delete("\"" + tableName(type) + "\"", where, args);
    }

    public static int count(Class<?> type, String where, String[] args) {
        String sql = "select count(1) from \"" + tableName(type) + "\""
                + (where == null || where.isEmpty() ? "" : " where " + where);
        Cursor c = database(type).rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static <T> List<T> query(Class<T> type, String where, String[] args, String order, String limit) {
        Cursor c = database(type).query("\"" + tableName(type) + "\"", null, where, args, null, null, order, limit);
        List<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(type);
            while (c.moveToNext()) {
                T obj = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(obj, read(c, i, f));
                    }
                }
                if (obj instanceof LitePalSupport) {
                    assignId((LitePalSupport) obj, c.getLong(c.getColumnIndexOrThrow(ID)));
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + type.getName(), e);
        } finally {
            c.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            String s = c.getString(i);
            return f.isAnnotationPresent(Encrypt.class) ? decrypt(s) : s;
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        return new Date(c.getLong(i));
    }

    /** Splits LitePal's conditions: the first is the where clause, the rest its arguments. */
    public static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(AES_KEY.getBytes(StandardCharsets.UTF_8));
        // This stub uses ECB with the first 16 bytes of the key hash, so its stored values differ
        // from LitePal's, whose AES uses CBC.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher;
    }

    static String encrypt(String plain) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // A failure throws in this stub, while LitePal's AES encryption returns null instead.
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    static String decrypt(String stored) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("AES decryption failed", e);
        }
    }
}
