// Stand-in for the ActiveAndroid fork's Model (not served): a row of the class's table, JSON-text columns through Jackson.
package com.activeandroid;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public abstract class Model {

    /** Row id, null until the model is saved or loaded. */
    private Long mId;

    /** Inserts the row, or replaces the row with the same Id; returns the Id. */
    public final Long save() {
        ActiveAndroid.TableInfo info = ActiveAndroid.getTableInfo(getClass());
        List<Field> columns = info.getColumns();
        StringBuilder names = new StringBuilder("Id");
        StringBuilder marks = new StringBuilder("?");
        for (Field f : columns) {
            names.append(',').append(ActiveAndroid.TableInfo.getColumnName(f));
            marks.append(",?");
        }
        // ActiveAndroid's published Model.save inserts only while the Id is null and otherwise
        // updates the row in place; this stub always runs INSERT OR REPLACE, so a saved row is
        // deleted and inserted again under the same Id.
        SQLiteStatement st = ActiveAndroid.getDatabase().compileStatement("INSERT OR REPLACE INTO "
                + info.getName() + " (" + names + ") VALUES (" + marks + ")");
        try {
            DatabaseUtils.bindObjectToProgram(st, 1, mId);
            for (int i = 0; i < columns.size(); i++) {
                Field f = columns.get(i);
                Object value = f.get(this);
                if (value != null && f.getAnnotation(Column.class).isJsonText()) {
                    value = ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
                }
                DatabaseUtils.bindObjectToProgram(st, i + 2, value);
            }
            mId = st.executeInsert();
        } catch (IllegalAccessException | IOException e) {
            throw new RuntimeException(e);
        } finally {
            st.close();
        }
        ActiveAndroid.notifyChange(getClass());
        return mId;
    }

    /** Fills the Id and the @Column fields from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndex("Id"));
        try {
            for (Field f : ActiveAndroid.getTableInfo(getClass()).getColumns()) {
                int i = cursor.getColumnIndex(ActiveAndroid.TableInfo.getColumnName(f));
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(this, null);
                    }
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                Object value;
                if (column.isJsonText()) {
                    ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
                    TypeFactory tf = mapper.getTypeFactory();
                    @SuppressWarnings("unchecked")
                    JavaType type = column.collection() != void.class
                            ? tf.constructCollectionType((Class<? extends Collection>) column.collection(), column.element())
                            : tf.constructType(f.getGenericType());
                    value = mapper.readValue(cursor.getString(i), type);
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(i) != 0;
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(i);
                } else {
                    value = cursor.getString(i);
                }
                f.set(this, value);
            }
        } catch (IllegalAccessException | IOException e) {
            throw new RuntimeException(e);
        }
    }
}
