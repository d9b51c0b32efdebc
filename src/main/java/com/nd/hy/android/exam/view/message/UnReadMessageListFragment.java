/*
 * Shows only unread messages: the shared base list does the loading and display, and this class
 * supplies the UNREAD filter. newInstance attaches an empty argument bundle.
 */
package com.nd.hy.android.exam.view.message;

import android.os.Bundle;

import com.nd.hy.android.exam.view.message.base.AbsMessageListFragment;

/**
 * 未读消息
 */
public class UnReadMessageListFragment extends AbsMessageListFragment {

    public static final String TAG = UnReadMessageListFragment.class.getSimpleName();

    @Override
    protected ReadType getReadType() {
        return ReadType.UNREAD;
    }


    public static UnReadMessageListFragment newInstance() {
        Bundle arguments = new Bundle();
        UnReadMessageListFragment fragment = new UnReadMessageListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
