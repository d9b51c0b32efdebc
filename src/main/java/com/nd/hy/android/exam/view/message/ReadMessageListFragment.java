/*
 * Shows only read messages: the shared base list does the loading and display, and this class
 * supplies the READ filter. newInstance attaches an empty argument bundle.
 */
package com.nd.hy.android.exam.view.message;

import android.os.Bundle;

import com.nd.hy.android.exam.view.message.base.AbsMessageListFragment;

/**
 * 已读消息
 */
public class ReadMessageListFragment extends AbsMessageListFragment {

    public static final String TAG = ReadMessageListFragment.class.getSimpleName();

    @Override
    protected ReadType getReadType() {
        return ReadType.READ;
    }


    public static ReadMessageListFragment newInstance() {
        Bundle arguments = new Bundle();
        ReadMessageListFragment fragment = new ReadMessageListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
