// Stand-in for the ActiveAndroid fork's From (not served): runs a select or delete on a model's table.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /** The clause uses "?" placeholders; args are bound as parameters, booleans as 1/0. */
    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            mArgs[i] = args[i] instanceof Boolean ? ((Boolean) args[i] ? "1" : "0") : String.valueOf(args[i]);
        }
        return this;
    }

    /** Select: every matching row. Delete: deletes the matching rows and returns null. */
    public <T> List<T> execute() {
        if (mDelete) {
            if (ActiveAndroid.getDatabase().delete(ActiveAndroid.getTableInfo(mType).getName(), mWhere, mArgs) > 0) {
                ActiveAndroid.notifyChange(mType);
            }
            return null;
        }
        return query(null);
    }

    /** The first matching row, or null. */
    public <T> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(String limit) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().query(ActiveAndroid.getTableInfo(mType).getName(),
                null, mWhere, mArgs, null, null, null, limit)) {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.loadFromCursor(cursor);
                rows.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }
}
