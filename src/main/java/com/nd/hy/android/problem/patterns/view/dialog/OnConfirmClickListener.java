package com.nd.hy.android.problem.patterns.view.dialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * Listener of a {@link ConfirmDialog}'s buttons and back key. It is Parcelable so it can travel in
 * the dialog's arguments: a parcel carries only an id, and reading it back within the process
 * returns the same listener from a static registry.
 */
public abstract class OnConfirmClickListener implements Parcelable {

    private static final SparseArray<OnConfirmClickListener> sListeners = new SparseArray<>();
    private static int sLastId;

    private int mId;

    /**
     * @param sure true for the sure button, false for cancel
     */
    public abstract void onClick(boolean sure);

    /**
     * Back key on a dialog that has a cancel button.
     *
     * @return true to consume the key; false lets the dialog close as usual
     */
    public boolean onBack() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == 0) {
            mId = ++sLastId;
            sListeners.put(mId, this);
        }
        dest.writeInt(mId);
    }

    public static final Creator<OnConfirmClickListener> CREATOR = new Creator<OnConfirmClickListener>() {
        @Override
        public OnConfirmClickListener createFromParcel(Parcel source) {
            return sListeners.get(source.readInt());
        }

        @Override
        public OnConfirmClickListener[] newArray(int size) {
            return new OnConfirmClickListener[size];
        }
    };
}
