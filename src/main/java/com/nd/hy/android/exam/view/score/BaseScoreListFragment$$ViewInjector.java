package com.nd.hy.android.exam.view.score;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.SwipeRefreshLayoutPlus;

/**
 * Binds the @InjectView fields of BaseScoreListFragment.
 */
@SuppressWarnings("all")
public class BaseScoreListFragment$$ViewInjector
{
    /**
     * Bind annotated fields finder.
     *
     * @param finder The view finder
     * @param target The target class instance.
     * @param source Source where the view tree is found
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.score.BaseScoreListFragment target, Object source)
    {
        View view;

        // Every lookup is required. A layout missing any of these ids fails at injection instead
        // of leaving a null field.
        view = finder.findRequiredView(source, R.id.srl_score_list, "field 'mSrlScoreList'");
        target.mSrlScoreList = (SwipeRefreshLayoutPlus)view;

        view = finder.findRequiredView(source, R.id.rl_empty, "field 'mViewEmptyOrError'");
        // rl_empty is bound as a plain View. Its clicks reach onClick, where subclasses treat them
        // as retry.
        target.mViewEmptyOrError = view;

        view = finder.findRequiredView(source, R.id.rv_score_list, "field 'mRvScoreList'");
        target.mRvScoreList = (RecyclerView)view;

        view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmptyOrError'");
        target.mTvEmptyOrError = (TextView)view;

        view = finder.findRequiredView(source, R.id.tv_sub_empty, "field 'mTvEmptySub'");
        target.mTvEmptySub = (TextView)view;

        view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
        target.mRlLoading = (RelativeLayout)view;
    }

    /**
     * Unbinds views that are bound to the View class.
     * @param target Target View object
     */
    public static void reset(com.nd.hy.android.exam.view.score.BaseScoreListFragment target)
    {
        // All six views are cleared, so they are valid only between inject and reset. Nothing may
        // use them afterwards until inject runs again.
        target.mSrlScoreList = null;
        target.mViewEmptyOrError = null;
        target.mRvScoreList = null;
        target.mTvEmptyOrError = null;
        target.mTvEmptySub = null;
        target.mRlLoading = null;

    }
}
