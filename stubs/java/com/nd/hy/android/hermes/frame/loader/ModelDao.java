// Stand-in for the maker's hermes library (not served): writes models over the rows matching a where clause.
package com.nd.hy.android.hermes.frame.loader;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;

import java.util.Collections;
import java.util.List;

public class ModelDao<T extends Model> {

    private final Class<T> mType;
    private final String mWhere;
    private final String[] mArgs;

    public ModelDao(Class<T> type, String where, String[] args) {
        mType = type;
        mWhere = where;
        mArgs = args;
    }

    /** Replaces the rows matching the where clause with this model. */
    public void update(T model) {
        updateList(Collections.singletonList(model), 0);
    }

    /**
     * Stores one page of models in a transaction: page 0 replaces the rows matching the where
     * clause, a later page is added to them.
     */
    public void updateList(List<T> models, int page) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        db.beginTransaction();
        try {
            if (page == 0) {
                new Delete().from(mType).where(mWhere, (Object[]) mArgs).execute();
            }
            for (T model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
