/*
 * Base for a paged, pull-to-refresh score list shown in a RecyclerView grid with a load-more
 * footer. On creation it builds the views, asks the subclass for locally stored items and then for
 * the first remote page. Local items arrive through onUpdate, which only rebuilds the list for
 * page 0; remote pages arrive through getRemoteDataSuccess, which appends only pages after the
 * first. mPageNo and mIsRemoteData are shared between these paths: onRefresh and onLoadingMore
 * change the page, showError rolls a failed load-more page back, and completeRefresh clears the
 * loading flag and spinners.
 */
package com.nd.hy.android.exam.view.score;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ScoreInfo;
import com.nd.hy.android.exam.data.model.ScoreInfoItem;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.exam.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.io.IOException;
import java.util.List;

/**
 * 成绩单基类
 */
public abstract class BaseScoreListFragment extends BaseFragment implements View.OnClickListener,
                                                                            SwipeRefreshLayout.OnRefreshListener,
                                                                            SwipeRefreshLayoutPlus.OnLoadMoreListener,
                                                                            IUpdateListener<List<ScoreInfoItem>> {

    /**
     * Type codes sent with remote score requests and stored with local rows.
     */
    public static final int TYPE_EXAM     = 1;
    public static final int TYPE_EXERCISE = 0;
    /**
     * 分页获取数据 每页数量
     */
    public static final int PAGE_SIZE        = 30;

    /**
     * Grid column counts: one column on phones, three on tablets.
     */
    public static final int PHONE_COLUMN_NUM = 1;
    public static final int PAD_COLUMN_NUM   = 3;
    /**
     * 判断是否正在请求远程数据
     */
    protected boolean mIsRemoteData;
    /**
     * 当前请求页码
     */
    protected int     mPageNo;
    @InjectView(R.id.srl_score_list)
    SwipeRefreshLayoutPlus mSrlScoreList;
    @InjectView(R.id.rv_score_list)
    RecyclerView           mRvScoreList;
    @InjectView(R.id.rl_empty)
    View                   mViewEmptyOrError;
    @InjectView(R.id.tv_empty)
    TextView               mTvEmptyOrError;
    @InjectView(R.id.tv_sub_empty)
    TextView               mTvEmptySub;
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    /**
     * 成绩单适配器
     */
    protected RecyclerViewHeaderFooterAdapter mScoreListAdapter;
    /**
     * 成绩单适配器的中间层
     */
    protected ScoreListIntermediary           mScoreListIntermediary;
    /**
     * RecyclerView的加载更多修饰View
     */
    private View    mViewLoadingMore;
    /**
     * Total reported by the latest remote response; onLoadingMore compares the shown item count
     * against it to decide whether another page exists.
     */
    private int     mTotalRecordCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        init();
    }

    /**
     * 初始化
     */
    protected void init() {
        initView();
        // 加载本地数据
        localData();
        // 加载远程数据
        getRemoteData(false);
    }

    /**
     * 加载本地数据
     */
    protected abstract void localData();

    /**
     * 加载远程数据
     *
     * @param isShowErrorMessage 是否显示错误信息
     */
    protected abstract void getRemoteData(boolean isShowErrorMessage);

    /**
     * 初始化View
     */
    private void initView() {
        // mTablet comes from the base fragment and picks the column count for the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), mTablet ? PAD_COLUMN_NUM : PHONE_COLUMN_NUM);
        mRvScoreList.setLayoutManager(layoutManager);
        mScoreListIntermediary = new ScoreListIntermediary(getActivity(), this);
        mScoreListAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mScoreListIntermediary);
        mViewLoadingMore = mInflater.inflate(R.layout.include_loading_more, null);
        mViewLoadingMore.setVisibility(View.GONE);
        // The footer starts hidden and is only made visible while a next page is being fetched.
        mScoreListAdapter.addFooter(mViewLoadingMore);
        mRvScoreList.setAdapter(mScoreListAdapter);
        mSrlScoreList.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlScoreList.setOnRefreshListener(this);
        mSrlScoreList.setOnLoadMoreListener(this);
        // The empty/error view is clickable so subclasses can retry from it in onClick.
        mViewEmptyOrError.setOnClickListener(this);
    }

    /**
     * 获取远程数据成功
     */
    protected void getRemoteDataSuccess(ScoreInfo scoreInfo) {
        // Spinners and the remote flag are reset first, even when the response is null.
        completeRefresh();
        if (scoreInfo != null) {
            mTotalRecordCount = scoreInfo.getTotalRecordCount();
        }
        // For the first page no items are added here; page 0 content only reaches the list through
        // onUpdate, so this branch just shows the empty view if nothing is there and nothing came
        // back.
        if (mPageNo == 0) {
            // 第一页
            if (mScoreListIntermediary.getItemCount() == 0
                    && (scoreInfo == null || (scoreInfo.getData() == null || scoreInfo.getData().isEmpty()))) {
                showEmpty();
            }
        } else {
            // A later page with no data adds nothing, but mPageNo stays advanced.
            if (scoreInfo == null || scoreInfo.getData() == null) {
                return;
            }
            // Later pages are appended, e.g. with 30 items shown, page 1 adds up to 30 more for
            // 60.
            mScoreListIntermediary.addScoreList(scoreInfo.getData());
            mScoreListAdapter.notifyDataSetChanged();
        }
    }

    private void showEmpty() {
        // The empty view is shown only if the list is still empty, so existing items are never
        // covered.
        if (mScoreListIntermediary.getItemCount() == 0) {
            mRlLoading.setVisibility(View.GONE);
            mViewEmptyOrError.setVisibility(View.VISIBLE);
            mTvEmptyOrError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_score, 0, 0);
            mTvEmptyOrError.setText(R.string.no_score);
            // The retry hint of an earlier error goes.
            mTvEmptySub.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误页面
     */
    protected void showError() {
        // A failed load-more gives its page back, so the next load-more asks for the same page.
        if (mPageNo > 0) {
            mPageNo--;
        }
        // With items already shown, an error only rolls back the page and leaves the list visible.
        if (mScoreListIntermediary.getItemCount() == 0) {
            mRlLoading.setVisibility(View.GONE);
            mViewEmptyOrError.setVisibility(View.VISIBLE);
            mTvEmptyOrError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_loading_error, 0, 0);
            mTvEmptyOrError.setText(R.string.please_check_your_network);
            mTvEmptySub.setVisibility(View.VISIBLE);
            mTvEmptySub.setText(AppContextUtil.getString(R.string.tap_to_retry));
        }
    }



    protected void dismissEmptyOrError() {
        mViewEmptyOrError.setVisibility(View.GONE);
    }

    /**
     * 完成刷新请求
     */
    protected void completeRefresh() {
        // Clearing mIsRemoteData lets onUpdate show the empty view again for an empty local
        // result.
        mIsRemoteData = false;
        mSrlScoreList.setRefreshing(false);
        mSrlScoreList.setLoadingMore(false);
        // The footer becomes INVISIBLE here, keeping its space, whereas initView starts it as
        // GONE.
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(List<ScoreInfoItem> scoreInfoItemList) {
        // Loader callbacks can arrive after the activity is gone; updating views then is skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only page 0 is rebuilt from local data; while a later page is active, local updates are
        // ignored so appended pages are not wiped.
        if (mPageNo == 0) {
            mScoreListIntermediary.clearScoreList();
            if (scoreInfoItemList == null || scoreInfoItemList.isEmpty()) {
                // An empty local result does not show the empty view while a remote request is in
                // flight or when the error view is already up, so a pending or failed remote load
                // decides what the user sees.
                if (!mIsRemoteData && mViewEmptyOrError.getVisibility() != View.VISIBLE) {
                    showEmpty();
                }
            } else {
                dismissEmptyOrError();
                mRlLoading.setVisibility(View.GONE);
                for (int i = 0; i < scoreInfoItemList.size(); i++) {
                    ScoreInfoItem scoreInfoItem = scoreInfoItemList.get(i);
                    // Each item's exam info is parsed from its stored JSON; on a parse error the
                    // item keeps whatever exam info it had, and a click on it returns early if
                    // that is null.
                    try {
                        scoreInfoItem.setExamInfo(ObjectMapperUtils.getMapperInstance().readValue(scoreInfoItem
                                                                                                          .getExamInfoString(), ExamInfo.class));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mScoreListIntermediary.addScoreList(scoreInfoItemList);
            }
            // The adapter is refreshed on both branches so that a cleared list disappears from the
            // screen too.
            mScoreListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingMore() {
        // Another page is requested only while fewer items are shown than the total, e.g. 60 shown
        // of 75 asks for page 2, while 75 of 75 just stops the load-more indicator.
        if (mScoreListIntermediary.getItemCount() < mTotalRecordCount) {
            mViewLoadingMore.setVisibility(View.VISIBLE);
            // The page is advanced before the fetch; showError decrements it again if that fetch
            // fails.
            mPageNo++;
            // The request is posted 400 ms later on a Handler tied to the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRemoteData(true);
                }
            }, 400);
        } else {
            mSrlScoreList.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 0, so the next success and local update rebuild the list from
        // the first page.
        mPageNo = 0;
        getRemoteData(true);
    }
}
