/*
 * Shows a pull-to-refresh, paged list of exam or practice results, with loading, empty and
 * load-failure states; subclasses supply the type, status and type filters. afterCreate builds the
 * adapter and footer, then calls afterInitialize. localData paints cached rows, fetchData replaces
 * them with the first server page and picks the empty or fail view, and fetchMore appends later
 * pages. On tablets, a clicked row and the first loaded row are posted over EventBus as detail
 * events. The last server wrapper and its page number are shared state that fetchMore reads to
 * decide whether to request more.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.utils.FastClickUtils;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>列表Fragment基类</p>
 */
public abstract class AbsExamPracticeListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutPlus.OnLoadMoreListener {

    /**
     * Which list the fragment shows; getType picks the sort column, the empty icon and text, and
     * which remove-detail event is posted. intVal gives a fixed 0 or 1 that does not depend on
     * declaration order.
     */
    public enum Type {

        EXAM(0), PRACTICE(1);

        final int mNativeInt;

        Type(int val) {
            mNativeInt = val;
        }

        public int intVal() {
            return mNativeInt;
        }
    }

    @InjectView(R.id.sp_exam_practice_list)
    SwipeRefreshLayoutPlus mSpExamOrPracticeList;

    @InjectView(R.id.rv_exam_practice_list)
    RecyclerView mRvExamOrPracticeList;

    @InjectView(R.id.iv_empty)
    ImageView mIvEmpty;

    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;

    @InjectView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    /**
     * Failure panel; tapping it retries through onClick.
     */
    @InjectView(R.id.rl_loading_fail)
    View mRlLoadingFail;

    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    /**
     * The intermediary holds the row list and the selection, and the adapter wraps it plus the
     * footer, so each data change goes through the intermediary and then notifyDataSetChanged.
     */
    private PracticeExamListAdapter mPracticeExamListAdapter;

    private PracticeExamRecyclerViewIntermediary mPracticeExamRecyclerViewIntermediary;

    /**
     * Footer row shown while a further page loads; when hidden it is INVISIBLE, so it keeps its
     * space.
     */
    private View mLoadMoreView;

    protected static final int PAGE_SIZE = 20;

    /**
     * Highest page number reported by the server so far; it stays 0 until a response carries one.
     */
    private int mMaxPageNumber = 0;

    /**
     * Last server response, kept so fetchMore can compare its total record count with the rows
     * held.
     */
    private ExamResultInfoWrapper mExamResultInfoWrapper;

    public ExamResultInfoWrapper getExamResultInfoWrapper() {
        return mExamResultInfoWrapper;
    }

    public void setExamResultInfoWrapper(ExamResultInfoWrapper examResultInfoWrapper) {
        this.mExamResultInfoWrapper = examResultInfoWrapper;
    }

    protected abstract void afterInitialize(Bundle savedInstanceState);

    /**
     * On tablets, clicking a row that is not already selected clears all selections and marks this
     * row, so the adapter refresh after the click highlights it. On phones the selection is
     * untouched, and the row's data is returned either way.
     */
    public ExamResultInfoWrapper.ExamResultInfo handleSelectorAndRepeatClick(View v, int position) {
        ExamResultInfoWrapper.ExamResultInfo examResultInfo = mPracticeExamRecyclerViewIntermediary.getItemData(position);
        if (AndroidUtil.isTabletDevice(getActivity())) {
            if (!v.isSelected()) {
                mPracticeExamRecyclerViewIntermediary.clearSelected();
                examResultInfo.getExamInfo().setSelected(true);
            }
        }
        return examResultInfo;
    }

    @Override
    public void onClick(View v) {
        // Drops a click that follows the previous one too quickly, so a double tap does not retry
        // or open details twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        ExamResultInfoWrapper.ExamResultInfo examResultInfo;
        switch (v.getId()) {
            // Retry: show the full-screen loader, then reload through onRefresh, which subclasses
            // must implement.
            case R.id.rl_loading_fail:
                showContentLoadView();
                onRefresh();
                break;
            case R.id.ll_list_item_exam_practice:

                // A row that is being removed or not yet laid out gives NO_POSITION and is
                // ignored.
                int position = mRvExamOrPracticeList.getChildAdapterPosition(v);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                examResultInfo = handleSelectorAndRepeatClick(v, position);
                EventBus.postEvent(Events.SHOW_DETAIL_FRAGMENT, examResultInfo);
                // Redraws the whole list so both the old and the new selected rows update.
                mPracticeExamListAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_practice_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // init must run first, because afterInitialize may load data, and loading needs the
        // adapter and views set up there.
        init();
        afterInitialize(savedInstanceState);
    }

    public void init() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvExamOrPracticeList.setLayoutManager(layoutManager);
        // The intermediary starts with an empty list; it is given getType and this fragment as its
        // click listener.
        mPracticeExamRecyclerViewIntermediary = new PracticeExamRecyclerViewIntermediary(getActivity(), new ArrayList<ExamResultInfoWrapper.ExamResultInfo>(), getType(), this);
        mPracticeExamListAdapter = new PracticeExamListAdapter(layoutManager, mPracticeExamRecyclerViewIntermediary);
        mRvExamOrPracticeList.setAdapter(mPracticeExamListAdapter);
        mSpExamOrPracticeList.setColorSchemeColors(AppContextUtil.getColor(R.color.color_primary));
        mSpExamOrPracticeList.setOnRefreshListener(this);
        mSpExamOrPracticeList.setOnLoadMoreListener(this);
        mRlLoadingFail.setOnClickListener(this);
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.include_loading_more, null);
        // The footer is added once and hidden straight away. hideLoadMoreView needs mLoadMoreView
        // to be set, so it must not be called before this point.
        mPracticeExamListAdapter.addFooter(mLoadMoreView);
        mPracticeExamListAdapter.notifyDataSetChanged();
        hideLoadMoreView();
    }

    protected void showLoadMoreView() {
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadMoreView() {
        mLoadMoreView.setVisibility(View.INVISIBLE);
    }

    protected void showContentLoadView() {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.VISIBLE);
        }
    }

    protected void hideContentLoadView() {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 默认选中第一个
     *
     * @param resultList list
     * @param selectItem -1 选中第一个 ,否则选中对应ID对象
     */
    protected List<ExamResultInfoWrapper.ExamResultInfo> handleListItemSelect(List<ExamResultInfoWrapper.ExamResultInfo> resultList, long selectItem) {
        // Every row is cleared first, so on phones nothing stays selected. On tablets, selectItem
        // -1 marks row 0; for example, with ids 7 and 9, row 0 is marked. Any other value marks
        // the row whose exam id matches, for example 9, and if no id matches, none is marked. The
        // same list is changed and returned.
        for (int i = 0; i < resultList.size(); i++) {
            ExamInfo examInfo = resultList.get(i).getExamInfo();
            examInfo.setSelected(false);
            if (AndroidUtil.isTabletDevice(getActivity())) {
                if (selectItem == -1 && i == 0) {
                    examInfo.setSelected(true); //平板选中第一个
                } else if (examInfo.getExamId() == selectItem) { //平板选中指定item
                    examInfo.setSelected(true);
                } else {
                    examInfo.setSelected(false);
                }
            }

        }
        return resultList;
    }

    protected void refresh(List<ExamResultInfoWrapper.ExamResultInfo> examResultInfoList, boolean isShowDetailForTablet) {
        // Replaces the held rows rather than appending to them.
        mPracticeExamRecyclerViewIntermediary.setData(examResultInfoList);
        mPracticeExamListAdapter.notifyDataSetChanged();
        if (isShowDetailForTablet && AndroidUtil.isTabletDevice(getActivity()) && examResultInfoList != null && examResultInfoList.size() > 0) {
            //平板默认显示第一项Fragment
            EventBus.postEvent(Events.SHOW_DETAIL_FRAGMENT, examResultInfoList.get(0));
        }
    }

    /**
     * Appends a page and shows the footer; fetchMore calls stopLoadMore right afterwards, which
     * hides it again.
     */
    protected void loadMore(List<ExamResultInfoWrapper.ExamResultInfo> examList) {
        showLoadMoreView();
        mPracticeExamRecyclerViewIntermediary.addData(examList);
        mPracticeExamListAdapter.notifyDataSetChanged();
    }

    protected int getMaxPagerNumber() {
        return mMaxPageNumber;
    }

    protected void setMaxPageNumber(int maxPagerNumber) {
        this.mMaxPageNumber = maxPagerNumber;
    }

    protected void localData() {
        // Reads the cached list for the same type and status filters off the main thread, then
        // paints it with row 0 selected and the tablet detail opened.
        Observable<List<ExamResultInfoWrapper.ExamResultInfo>> observable = getDataLayer().getExamService().getLocalExamResultInfoList(getTypes(), getStatus());
        bind(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examResultInfoList -> {
                    refresh(handleListItemSelect(examResultInfoList, -1), true);
                    // If the cached list is empty, the loading view stays up until fetchData
                    // answers. A failed fetch that answered first must not leave its fail view
                    // over the cached rows.
                    if (getDataCount() != 0) {
                        hideRefreshView();
                        hideFailView();
                    }
                }, throwable -> {
                    // No readable local copy: fetchData decides what the list shows.
                });
    }

    /**
     * Requests page 0 with PAGE_SIZE rows, sorting practices by end date and exams by start date.
     * Each result is delayed 400 ms before it is handled, and the empty and fail views are hidden
     * as soon as the request is subscribed.
     */
    protected void fetchData(long selectItemId, final boolean isShowDetailForTablet) {
        String orderColumn;
        String sortBy;

        if (getType() == Type.PRACTICE) {
            orderColumn = "endDate";
            sortBy = "asc";
        } else {
            orderColumn = "startDate";
            sortBy = "asc";
        }

        Observable<ExamResultInfoWrapper> observable = getDataLayer().getExamService()
                .getExamResultInfoWrapper(getTypes(), getStatus(), 0, PAGE_SIZE, orderColumn, sortBy);

        bind(observable)
                .delay(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    hideEmptyView();
                    hideFailView();
                })
                .map(examResultInfoWrapper -> {
                    // A null body becomes an error, so the failure branch below handles it.
                    if (examResultInfoWrapper == null) {
                        throw new NullPointerException("ExamResultInfoWrapper is null");
                    }
                    // The page number is stored only when present, so a response without one keeps
                    // the previous value.
                    if (examResultInfoWrapper.getPageNumber() != null) {
                        setMaxPageNumber(examResultInfoWrapper.getPageNumber());
                    }
                    setExamResultInfoWrapper(examResultInfoWrapper);

                    return examResultInfoWrapper.getExamResultInfoList();
                })
                .subscribe(examResultInfoList -> {
                    hideRefreshView();
                    hideFailView();
                    refresh(handleListItemSelect(examResultInfoList, selectItemId), isShowDetailForTablet);
                    // Empty result: show the empty view and, on tablets, clear the detail pane
                    // that would otherwise still show a row.
                    if (getDataCount() == 0) {
                        showEmptyView();
                        postRemoveDetailFragmentEventWhenTablet();
                    } else {
                        hideEmptyView();
                    }
                }, throwable -> {
                    // On failure, any rows already held stay in the list; only an empty list shows
                    // the fail panel, with the empty view hidden so the two never overlap.
                    showMessage(throwable.getMessage());
                    hideRefreshView();
                    if (getDataCount() == 0) {
                        hideEmptyView();
                        showFailView();
                        postRemoveDetailFragmentEventWhenTablet();
                    } else {
                        hideFailView();
                        hideEmptyView();
                    }
                });
    }

    /**
     * Exam lists post one event with no payload, while practice lists post theirs with their
     * status filter.
     */
    private void postRemoveDetailFragmentEventWhenTablet() {
        if (AndroidUtil.isTabletDevice(getActivity())) {
            if (getType() == Type.EXAM) {
                EventBus.postEvent(Events.REMOVE_EXAM_DETAIL);
            } else {
                EventBus.postEvent(Events.REMOVE_PRACTICE_DETAIL, getStatus());
            }
        }
    }

    protected void fetchMore() {
        String orderColumn;
        String sortBy;

        if (getType() == Type.PRACTICE) {
            orderColumn = "endDate";
            sortBy = "asc";
        } else {
            orderColumn = "startDate";
            sortBy = "asc";
        }

        // Stops when the last response's total equals the rows held, for example a total of 45
        // with 45 rows loaded. The Integer total is unboxed for this comparison, which is why it
        // is checked for null first.
        if (getExamResultInfoWrapper() != null && getExamResultInfoWrapper().getTotalRecordCount() != null &&
                getExamResultInfoWrapper().getTotalRecordCount() == getDataCount()) {
            stopLoadMore();
        } else {
            // Asks for the next page only when the rows held exceed the pages seen times
            // PAGE_SIZE. For example, after page 0 with 20 rows, 20 > 0, so page 1 is requested;
            // if page 1 adds 20 more, 40 > 20 and page 2 follows.
            if (getDataCount() > getMaxPagerNumber() * PAGE_SIZE) {
                final int requestPageNumber = getMaxPagerNumber() + 1;

                Observable<ExamResultInfoWrapper> moreExamObservable = getDataLayer().getExamService()
                        .getExamResultInfoWrapper(getTypes(), getStatus(), requestPageNumber, PAGE_SIZE, orderColumn, sortBy);

                bind(moreExamObservable)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(() -> showLoadMoreView())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(examResultInfoWrapper -> {
                            if (examResultInfoWrapper == null) {
                                throw new NullPointerException("ExamResultInfoWrapper is null");
                            }
                            // The shared wrapper and page number are updated before the rows are
                            // added, so the next fetchMore sees this page's totals.
                            setExamResultInfoWrapper(examResultInfoWrapper);
                            if (examResultInfoWrapper.getPageNumber() != null) {
                                setMaxPageNumber(examResultInfoWrapper.getPageNumber());
                            }

                            return examResultInfoWrapper.getExamResultInfoList();
                        })
                        .subscribe(examResultInfoList -> {
                            // An empty or null page adds nothing. The footer and the swipe loading
                            // state are reset on success and on error alike, and errors are
                            // otherwise not reported.
                            if (examResultInfoList != null && !examResultInfoList.isEmpty()) {
                                loadMore(examResultInfoList);
                            }
                            stopLoadMore();
                        }, throwable -> {
                            stopLoadMore();
                        });
            } else {
                stopLoadMore();
            }
        }
    }

    protected abstract Integer[] getStatus();

    protected abstract Integer[] getTypes();

    protected abstract Type getType();

    /**
     * Clears both the full-screen loader and the pull indicator after a load.
     */
    protected void hideRefreshView() {
        hideContentLoadView();
        hideSwipeIndicator();
    }

    protected void showSwipeIndicator() {
        mSpExamOrPracticeList.setRefreshing(true);
    }

    protected void hideSwipeIndicator() {
        mSpExamOrPracticeList.setRefreshing(false);
        hideContentLoadView();
    }

    protected void stopLoadMore() {
        hideLoadMoreView();
        mSpExamOrPracticeList.setLoadingMore(false);
    }

    protected void showFailView() {
        mRlLoadingFail.setVisibility(View.VISIBLE);
    }

    protected void hideFailView() {
        if (mRlLoadingFail != null) {
            mRlLoadingFail.setVisibility(View.GONE);
        }
    }

    protected void showEmptyView() {
        int iconId;
        String text;
        // The icon and text are chosen by getType. Each view is null-checked, so views that have
        // already been cleared are skipped.
        if (getType() == Type.EXAM) {
            iconId = R.drawable.ic_empty_view_no_exam;
        } else {
            iconId = R.drawable.ic_empty_view_no_practice;
        }

        if (mIvEmpty != null) {
            mIvEmpty.setImageResource(iconId);
        }

        if (getType() == Type.EXAM) {
            text = AppContextUtil.getString(R.string.no_exam);
        } else {
            text = AppContextUtil.getString(R.string.no_practice);
        }

        if (mTvEmpty != null) {
            mTvEmpty.setText(text);
        }

        if (mLlEmpty != null) {
            mLlEmpty.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        mLlEmpty.setVisibility(View.INVISIBLE);
    }

    protected List<ExamResultInfoWrapper.ExamResultInfo> getData() {
        return mPracticeExamRecyclerViewIntermediary.getData();
    }

    /**
     * Row count from the intermediary; localData, fetchData and fetchMore all branch on this
     * value.
     */
    protected int getDataCount() {
        return mPracticeExamRecyclerViewIntermediary.getItemCount();
    }

    /**
     * Rebinds all rows on each time-refresh event without changing their data; this is skipped
     * until init has built the adapter.
     */
    @ReceiveEvents(name = Events.TIME_REFRESH)
    protected void timeRefresh() {
        if (mPracticeExamListAdapter != null) {
            mPracticeExamListAdapter.notifyDataSetChanged();
        }
    }

}
