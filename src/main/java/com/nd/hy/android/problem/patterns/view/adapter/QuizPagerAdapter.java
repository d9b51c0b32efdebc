/*
 * Supplies a pager with a count fixed at construction. Each page is a QuizBodyFragment built from
 * its position alone.
 */
package com.nd.hy.android.problem.patterns.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.problem.patterns.view.QuizBodyFragment;

public class QuizPagerAdapter extends FragmentStatePagerAdapter
{

    private int mCount;
    public QuizPagerAdapter(FragmentManager fm,int count) {
        super(fm);
        mCount =count;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment gets only the position, so it must find its question data by that index.
        return QuizBodyFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
