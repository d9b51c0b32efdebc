// Stand-in for the maker's hermes library (not served): loads a model's rows in the background and reloads when they change.
package com.nd.hy.android.hermes.frame.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

/** Callbacks for LoaderManager: every load of the selected rows is handed to the listener. */
public class BasicListLoader<T extends Model> implements LoaderManager.LoaderCallbacks<List<T>> {

    private final Class<T> mType;
    private final IUpdateListener<List<T>> mListener;
    private String mWhere;
    private String[] mArgs;

    public BasicListLoader(Class<T> type, IUpdateListener<List<T>> listener) {
        mType = type;
        mListener = listener;
    }

    /** Where clause with "?" placeholders and its parameters; all rows when not set. */
    public BasicListLoader<T> setSelection(String where, String[] args) {
        mWhere = where;
        mArgs = args;
        return this;
    }

    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle args) {
        return new ModelListLoader<>(AppContextUtil.getContext(), mType, mWhere, mArgs);
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        mListener.onUpdate(data);
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }

    /** Queries on a background thread; a change of the model's table triggers a new load. */
    private static class ModelListLoader<T extends Model> extends AsyncTaskLoader<List<T>> {

        private final Class<T> mType;
        private final String mWhere;
        private final String[] mArgs;
        private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
        private List<T> mData;

        ModelListLoader(Context context, Class<T> type, String where, String[] args) {
            super(context);
            mType = type;
            mWhere = where;
            mArgs = args;
            context.getContentResolver().registerContentObserver(
                    ActiveAndroid.getTableInfo(type).getUri(), true, mObserver);
        }

        @Override
        public List<T> loadInBackground() {
            From from = new Select().from(mType);
            if (mWhere != null) {
                from.where(mWhere, (Object[]) mArgs);
            }
            return from.execute();
        }

        @Override
        public void deliverResult(List<T> data) {
            mData = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }

        @Override
        protected void onStartLoading() {
            if (mData != null) {
                deliverResult(mData);
            }
            if (takeContentChanged() || mData == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        protected void onReset() {
            onStopLoading();
            mData = null;
            getContext().getContentResolver().unregisterContentObserver(mObserver);
        }
    }
}
