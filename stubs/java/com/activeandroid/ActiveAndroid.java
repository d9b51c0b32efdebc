// Stand-in for the ActiveAndroid fork the models use (not served): the database and the table of each Model class.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens "Application.db" and creates each model's table on first use, from @Table and @Column:
 * an "Id" INTEGER PRIMARY KEY AUTOINCREMENT column plus one column per @Column field.
 */
public final class ActiveAndroid {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new ConcurrentHashMap<>();

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
        // A new database (e.g. a new app in the same process) has none of the cached tables yet.
        sTables.clear();
        sHelper = new SQLiteOpenHelper(sContext, "Application.db", null, 1) {
            @Override public void onCreate(SQLiteDatabase db) { }
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    /** Table name and columns of a model class; the table is created the first time it is asked for. */
    public static TableInfo getTableInfo(Class<?> type) {
        return sTables.computeIfAbsent(type, TableInfo::new);
    }

    /** Tells content observers of the model's table (e.g. loaders) that its rows changed. */
    public static void notifyChange(Class<?> type) {
        sContext.getContentResolver().notifyChange(getTableInfo(type).getUri(), null);
    }

    public static final class TableInfo {
        private final String mName;
        private final List<Field> mColumns = new ArrayList<>();

        TableInfo(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            mName = table != null ? table.name() : type.getSimpleName();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Column.class)) {
                        f.setAccessible(true);
                        mColumns.add(f);
                        Class<?> t = f.getType();
                        sql.append(", ").append(getColumnName(f)).append(f.getAnnotation(Column.class).isJsonText()
                                || t == String.class ? " TEXT" : t == float.class || t == Float.class
                                || t == double.class || t == Double.class ? " REAL" : " INTEGER");
                    }
                }
            }
            getDatabase().execSQL(sql.append(")").toString());
        }

        public String getName() {
            return mName;
        }

        public List<Field> getColumns() {
            return mColumns;
        }

        public static String getColumnName(Field field) {
            String name = field.getAnnotation(Column.class).name();
            return name.isEmpty() ? field.getName() : name;
        }

        public Uri getUri() {
            return Uri.parse("content://" + sContext.getPackageName() + "/" + mName);
        }
    }
}
