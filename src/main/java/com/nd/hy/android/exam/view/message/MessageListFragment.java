/*
 * Lists every message, read or unread, through the shared base list. The first onResumeFg call
 * loads the data with the content-loading indicator. Later calls do nothing because mInitialed is
 * already set.
 */
package com.nd.hy.android.exam.view.message;

import com.nd.hy.android.exam.view.home.ISubFragmentListener;
import com.nd.hy.android.exam.view.message.base.AbsMessageListFragment;

/**
 * 全部消息
 */
public class MessageListFragment extends AbsMessageListFragment implements ISubFragmentListener {

    /**
     * Stays true for the fragment instance, so the automatic load happens only once per instance.
     */
    private boolean mInitialed = false;

    @Override
    protected ReadType getReadType() {
        return ReadType.BOTH;
    }

    @Override
    public void onResumeFg() {
        if(!mInitialed){
            mInitialed = true;
            refreshWithContentLoading();
        }
    }
}
