/*
 * Shows a paged list of messages filtered by the read state a subclass chooses, with
 * pull-to-refresh, load-more, loading, empty and failure views, and an "all read" header button.
 * fetchData is the one loading path: it fetches the unread count, posts it for the red dot, then
 * emits page data (the disk copy, then the network, for page 0) and replaces or appends the list
 * on the main thread. mCurPageNumber, mUnreadCount and mMessageWrapper carry state between loads,
 * clicks and event handlers. Bus events reload or adjust the list when messages are read, all are
 * marked read, or an exam or practice exits.
 */
package com.nd.hy.android.exam.view.message.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.MessageType;
import com.nd.hy.android.exam.data.model.MessageWrapper;
import com.nd.hy.android.exam.data.utils.FastClickUtils;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.message.MessageDetailDialogFragment;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;
import com.nd.hy.android.exam.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbsMessageListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutPlus.OnLoadMoreListener, View.OnClickListener {

    @InjectView(R.id.rcv_message)
    RecyclerView mRcvMessage;
    @InjectView(R.id.srlp_message)
    SwipeRefreshLayoutPlus mSrlpMessage;
    @InjectView(R.id.srlp_state)
    SwipeRefreshLayoutPlus mSrlpSate;
    @InjectView(R.id.rl_loading_fail)
    LinearLayout mRlLoadingFail;

    @InjectView(R.id.iv_empty)
    ImageView mIvEmpty;
    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;

    @InjectView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @InjectView(R.id.pb_loading)
    CircularProgressBar mPbLoading;
    @InjectView(R.id.tv_loading)
    TextView mTvLoading;

    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    @InjectView(R.id.rl_header)
    CustomSimpleHeader mRlHeader;

    /**
     * Page number of the last wrapper shown, read back from the response rather than the request.
     * calculatePageNumberByFetchType uses it to pick the next page.
     */
    private int mCurPageNumber = 0;

    private MessageRecyclerViewIntermediary mMessageRecyclerViewIntermediary;

    /**
     * Last wrapper emitted by disk or network. updateDisk writes the current list into it before
     * saving.
     */
    private MessageWrapper mMessageWrapper;

    private MessageListAdapter mMessageListAdapter;

    private View mLoadMoreView;
    /**
     * Set from the unread-count source in fetchData. It enables or disables the all-read button.
     */
    private int mUnreadCount;

    /**
     * Sentinel meaning there is no page to request, so callers only stop the loading indicators.
     */
    private static final int NONE_PAGE = -1;

    private static final int PAGE_SIZE = 20;

    private enum FetchType{
        LOAD_FIRST,
        LOAD_NEXT
    }

    public enum JumpType{
        MESSAGE,
        EXAM,
        PRACTICE;
    }

    /**
     * Stored as a list item view's tag. onClick uses mJumpType to choose the detail dialog and
     * position to index the current message list.
     */
    public static class ItemData {
        public JumpType mJumpType;
        public int position;

        public ItemData(JumpType jumpType, int position) {
            mJumpType = jumpType;
            this.position = position;
        }
    }

    /**
     * boolValue is passed to the message service as the read filter. BOTH maps to null.
     */
    public enum ReadType {
        READ(true),
        UNREAD(false),
        BOTH(null);

        private Boolean isRead;

        ReadType(Boolean isRead) {
            this.isRead = isRead;
        }

        public Boolean boolValue() {
            return isRead;
        }
    }

    protected abstract ReadType getReadType();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        init();
    }

    /**
     * Order matters: initRecyclerView creates mMessageListAdapter, which initLoadMoreView needs to
     * add its footer. hideLoadMoreView also needs mSrlpMessage to be injected.
     */
    private void init() {
        initRecyclerView();
        initSwipeRefreshLayout();
        initLoadMoreView();
        initToolbar();
    }

    private void initRecyclerView() {
        // A span count of 1 lays the items out in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRcvMessage.setLayoutManager(gridLayoutManager);

        mMessageRecyclerViewIntermediary = new MessageRecyclerViewIntermediary(getActivity(), new ArrayList<MessageWrapper.Message>(), this);
        mMessageListAdapter = new MessageListAdapter(gridLayoutManager, mMessageRecyclerViewIntermediary);

        mRcvMessage.setAdapter(mMessageListAdapter);
    }

    private void initLoadMoreView() {
        // Inflated with no parent, then added as the adapter footer and hidden at once until a
        // load-more starts.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.include_loading_more, null);
        mMessageListAdapter.addFooter(mLoadMoreView);
        mMessageListAdapter.notifyDataSetChanged();
        hideLoadMoreView();
    }


    /**
     * Both layouts share this fragment as refresh listener, so pulling on the state layout (empty
     * or failed) also retries page 0. Only the message layout triggers load-more.
     */
    private void initSwipeRefreshLayout() {
        mSrlpSate.setOnRefreshListener(this);
        mSrlpMessage.setOnRefreshListener(this);
        mSrlpMessage.setOnLoadMoreListener(this);
        mSrlpSate.setColorSchemeColors(AppContextUtil.getColor(R.color.color_primary));
        mSrlpMessage.setColorSchemeColors(AppContextUtil.getColor(R.color.color_primary));
    }

    private void initToolbar() {
        mRlHeader.setCenterText(AppContextUtil.getString(R.string.message));

        // Tapping the right view marks every message read. The left view gets the same text with
        // no click action and is made fully transparent, so it keeps its space but is not seen.
        mRlHeader.bindRightView(0, AppContextUtil.getString(R.string.all_read), v -> commitMessageAllRead());
        mRlHeader.bindLeftView(0, AppContextUtil.getString(R.string.all_read), null);
        mRlHeader.getLeftView().setAlpha(0);

        mRlHeader.getRightView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    }

    /**
     * Passes a wrapper only when it and its list are non-null. An empty list still passes and
     * clears the list when it is page 0.
     */
    final boolean filterEmptyData (MessageWrapper messageWrapper) {
        return messageWrapper != null && messageWrapper.getMessageList() != null;
    }

    /**
     * Loads the unread count first, then emits the network page, preceded on page 0 by the disk
     * copy. Each emission from page 0 replaces the list; any later page appends to it.
     */
    private void fetchData(int pageNumber) {
        // retrieves data on network
        Observable<MessageWrapper> netSource = getDataLayer().getMessageService()
                .getMessageWrapper(MessageType.types(), getReadType().boolValue(), pageNumber, PAGE_SIZE)
                ;
        // retrieves data on disk
        Observable<MessageWrapper> diskSource = getDataLayer().getMessageService()
                .getDiskMessageWrapper(getReadType().boolValue())
                ;
        // retrieves user's unread message count.
        Observable<Integer> unreadCountSource = getDataLayer().getMessageService()
                .getUserMessageCount(ReadType.UNREAD.boolValue(), MessageType.types())
                ;

        // Each network page is kept as mMessageWrapper and written to disk under the same read
        // flag that getDiskMessageWrapper reads with.
        Observable<MessageWrapper> networkWithSave = netSource
                .doOnNext(messageWrapper -> {
                    this.cacheInMemory(messageWrapper);
                    // 缓存后存入本地磁盘
                    this.saveToDisk(messageWrapper);
                });

        Observable<MessageWrapper> diskWithCache = diskSource
                .doOnNext(messageWrapper -> this.cacheInMemory(messageWrapper));

        // On the first load, concat starts the network request only after the disk source
        // completes, so cached items are shown first. A later page comes from the network alone.
        Observable<MessageWrapper> source = (pageNumber == 0 ? Observable.concat(diskWithCache, networkWithSave) : networkWithSave)
                .filter(messageWrapper -> (filterEmptyData(messageWrapper)))
                ;

        // The list source is only subscribed inside the flatMap after the count arrives. If the
        // count request fails, no page loads and the error handler runs.
        unreadCountSource = bind(unreadCountSource);
        unreadCountSource
                        .subscribeOn(Schedulers.io())
                        .flatMap(unReadCount -> {
                            // Written on the io thread. updateAllReadStatus reads it later on the
                            // main thread.
                            mUnreadCount = unReadCount;
                            // Dispatch the unread count to refresh the red dot
                            EventBus.postEvent(Events.REFRESH_RED_DOT, mUnreadCount);
                            return source;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        messageWrapper -> {
                            // Skips all view updates once the fragment is no longer added.
                            if(isAdded()) {
                                updateAllReadStatus(); // 根据未读信息的数量来改变全部已读按钮的状态

                                mSrlpSate.setVisibility(View.INVISIBLE);
                                // Example: load-more while on page 1 requests page 2. The response
                                // reports pageNumber 2, so its items are appended. On a first
                                // load, the disk and network emissions both report page 0, so the
                                // network list replaces the disk one.
                                mCurPageNumber = messageWrapper.getPageNumber();
                                if (mCurPageNumber == 0) {
                                    mMessageRecyclerViewIntermediary.setMessages(messageWrapper.getMessageList());
                                } else {
                                    mMessageRecyclerViewIntermediary.addMessage(messageWrapper.getMessageList());
                                }

                                mMessageListAdapter.notifyDataSetChanged();

                                hideAllLoading();
                            }
                        },
                        throwable -> {
                            if(isAdded()) {
                                hideAllLoading();
                                handleError(throwable);
                            }
                        },
                        () -> {if(isAdded()){
                            hideAllLoading();
                            handleEmptyLogic();
                        }});
    }

    /**
     * LOAD_FIRST always gives 0. LOAD_NEXT gives the next page only while the list holds more than
     * mCurPageNumber * PAGE_SIZE items. Example: page 0 with 20 items gives 20 > 0, so page 1 is
     * requested. Page 1 with 20 items gives 20 > 20, which is false, so the result is NONE_PAGE.
     * An empty list on page 0 also gives NONE_PAGE.
     */
    private int calculatePageNumberByFetchType(FetchType fetchType) {
        int page = NONE_PAGE;

        if (fetchType == FetchType.LOAD_FIRST) {
            page = 0;
        } else if (fetchType == FetchType.LOAD_NEXT) {
            if (mMessageRecyclerViewIntermediary.getItemCount() > mCurPageNumber * PAGE_SIZE) {
                page = mCurPageNumber + 1;
            }
        }

        return page;
    }

    /**
     * The state layout hides at once, while refresh spinners, the footer and the content loading
     * view hide 500 ms later. Handler() binds to the calling thread's looper, which here is always
     * the main thread.
     */
    private void hideAllLoading() {
        hideStateSwipeRefreshLayout();
        new Handler().postDelayed(
                () -> {
                    mSrlpSate.setRefreshing(false);
                    mSrlpMessage.setRefreshing(false);
                    hideLoadMoreView();
                    hideContentLoadView();
                }, 500);

    }

    /**
     * Hides loading, empty and failure views. Callers then show the one state they need.
     */
    private void hideAllStateView() {
        hideAllLoading();
        hideEmptyView();
        hideLoadFailView();
    }

    protected void showLoadMoreView() {
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showLoadMoreView, this has no null check, so it needs initLoadMoreView to have run.
     * It also clears the layout's load-more flag so another load-more can fire.
     */
    protected void hideLoadMoreView() {
        mLoadMoreView.setVisibility(View.INVISIBLE);
        mSrlpMessage.setLoadingMore(false);
    }

    protected void hideContentLoadView() {
        mRlLoading.setVisibility(View.INVISIBLE);
    }

    protected void showStateSwipeRefreshLayout() {
        mSrlpSate.setVisibility(View.VISIBLE);
    }

    protected void hideStateSwipeRefreshLayout() {
        mSrlpSate.setVisibility(View.INVISIBLE);
    }

    protected void showContentLoadView() {
        mRlLoading.setVisibility(View.VISIBLE);
    }

    protected void hideLoadFailView() {
        mRlLoadingFail.setVisibility(View.INVISIBLE);
    }


    protected void showLoadFailView() {
        mRlLoadingFail.setVisibility(View.VISIBLE);
    }

    protected void showEmptyView() {
        mLlEmpty.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        mLlEmpty.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the throwable's message, then puts the state layout on top with the failure view,
     * where a pull retries page 0.
     */
    private void handleError(Throwable throwable) {
        showMessage(throwable.getMessage());
        throwable.printStackTrace();
        hideAllStateView();
        showStateSwipeRefreshLayout();
        showLoadFailView();
    }

    /**
     * Leaves the view unchanged when any item is present.
     */
    private void handleEmptyLogic() {
        if (mMessageRecyclerViewIntermediary.getItemCount() == 0) {
            hideAllStateView();
            showStateSwipeRefreshLayout();
            showEmptyView();
        }
    }

    final void cacheInMemory(MessageWrapper messageWrapper) {
        mMessageWrapper = messageWrapper;
    }

    private void saveToDisk(MessageWrapper messageWrapper) {
        getDataLayer().getMessageService()
                .saveToDisk(messageWrapper, getReadType().boolValue());
    }

    /**
     * With no further page, this only stops the indicators. Otherwise it shows the footer and
     * fetches that page.
     */
    @Override
    public void onLoadingMore() {
        int pageNumber = calculatePageNumberByFetchType(FetchType.LOAD_NEXT);
        if (pageNumber == NONE_PAGE) {
            hideAllLoading();
        } else {
            showLoadMoreView();
            fetchData(pageNumber);
        }
    }


    /**
     * LOAD_FIRST never yields NONE_PAGE, so this always fetches page 0.
     */
    @Override
    public void onRefresh() {
        int pageNumber = calculatePageNumberByFetchType(FetchType.LOAD_FIRST);
        if (pageNumber == NONE_PAGE) {
            hideAllLoading();
        } else {
            fetchData(pageNumber);
        }
    }

    /**
     * Covers the list with the state layout and its loading view, then reloads page 0.
     */
    protected void refreshWithContentLoading() {
        hideAllStateView();
        showStateSwipeRefreshLayout();
        showContentLoadView();
        refresh();
    }

    protected void refresh() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // A second tap within the fast-click window is dropped.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.root_list_item:
                if (v.getTag() == null) {
                    return;
                }
                if (v.getTag() instanceof ItemData) {
                    ItemData itemData = (ItemData) v.getTag();
                    // Indexes the list as it is now, so the tag's position must match the current
                    // list.
                    MessageWrapper.Message message = mMessageRecyclerViewIntermediary.getMessages().get(itemData.position);

                    if (itemData.mJumpType == JumpType.MESSAGE) {
                        MessageDetailDialogFragment dialogFragment = MessageDetailDialogFragment.newInstance(message);
                        dialogFragment.show(getFragmentManager(), MessageDetailDialogFragment.TAG);
                    } else if (itemData.mJumpType == JumpType.EXAM) {
                        // An exam or practice message without extra data or with exam id 0 returns
                        // here without opening anything or being marked read.
                        if (message.getExtra() == null || message.getExtra().getExamId() == 0) {
                            return;
                        }
                        // Score notifications open the exam detail with the extra true argument.
                        // Other exam messages use the two-argument form.
                        if (message.getMessageType() == MessageType.EXAM_SCORE_NOTIFY.type()) {
                            PracticeExamDetailDialogFragment dialogFragment = PracticeExamDetailDialogFragment.newInstance(message.getExtra().getExamId(), AbsExamPracticeDetailFragment.Type.EXAM, true);
                            dialogFragment.show(getFragmentManager(), PracticeExamDetailDialogFragment.TAG);
                        } else {
                            PracticeExamDetailDialogFragment dialogFragment = PracticeExamDetailDialogFragment.newInstance(message.getExtra().getExamId(), AbsExamPracticeDetailFragment.Type.EXAM);
                            dialogFragment.show(getFragmentManager(), PracticeExamDetailDialogFragment.TAG);
                        }
                    } else if (itemData.mJumpType == JumpType.PRACTICE) {
                        if (message.getExtra() == null || message.getExtra().getExamId() == 0) {
                            return;
                        }
                        PracticeExamDetailDialogFragment dialogFragment = PracticeExamDetailDialogFragment.newInstance(message.getExtra().getExamId(), AbsExamPracticeDetailFragment.Type.PRACTICE);
                        dialogFragment.show(getFragmentManager(), PracticeExamDetailDialogFragment.TAG);
                    }

                    // Only unread messages trigger the read request. Its success posts
                    // ON_ONE_UNREAD_MESSAGE_READ.
                    if (!message.isRead()) {
                        requestMessageRead(message);
                    }
                }

                break;
        }
    }

    /**
     * Does nothing until some load has set mMessageWrapper. Otherwise it replaces that wrapper's
     * list with the displayed list and saves it for this read type.
     */
    private void updateDisk() {
        if (mMessageWrapper != null) {
            mMessageWrapper.setMessageList(mMessageRecyclerViewIntermediary.getMessages());
            getDataLayer().getMessageService()
                    .saveToDiskObserver(mMessageWrapper, getReadType().boolValue()).subscribe()
                    ;
        }
    }

    @ReceiveEvents(name = Events.REFRESH_MESSAGE_LIST)
    public void refreshMessageList() {
        // All three read types take the same full reload with the loading view.
        if (getReadType() == ReadType.UNREAD) {
            refreshWithContentLoading();
        } else if (getReadType() == ReadType.READ) {
            refreshWithContentLoading();
        } else if (getReadType() == ReadType.BOTH) {
            refreshWithContentLoading();
        }
    }

    /**
     * Only flips the in-memory flags and redraws. Nothing is sent to the service or written to
     * disk here.
     */
    public void setMemMsgAllReadAndUpdateUI() {
        for (MessageWrapper.Message message : mMessageRecyclerViewIntermediary.getMessages()) {
            message.setRead(true);
        }
        mMessageListAdapter.notifyDataSetChanged();
        hideAllStateView();
    }

    @ReceiveEvents(name = Events.ON_ONE_UNREAD_MESSAGE_READ)
    public void onMessageRead(MessageWrapper.Message message) {
        // The unread list drops the message, which relies on Message equality. It then saves the
        // trimmed list and reloads page 0.
        if (getReadType() == ReadType.UNREAD) {
            mMessageRecyclerViewIntermediary.getMessages().remove(message);
            mMessageListAdapter.notifyDataSetChanged();

            updateDisk();
            hideAllStateView();
            showStateSwipeRefreshLayout();
            showContentLoadView();
            onRefresh();
        } else if (getReadType() == ReadType.READ) {
            // The read list inserts the message, re-sorts by Message's natural order, saves and
            // reloads page 0.
            mMessageRecyclerViewIntermediary.getMessages().add(message);
            Collections.sort(mMessageRecyclerViewIntermediary.getMessages());
            mMessageListAdapter.notifyDataSetChanged();

            updateDisk();
            hideAllStateView();
            showStateSwipeRefreshLayout();
            showContentLoadView();
            onRefresh();
        } else if (getReadType() == ReadType.BOTH) {
            // In the combined list the message object was already flagged read by
            // requestMessageRead, so a redraw is enough.
            mMessageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On success this marks the message read locally and broadcasts it, so every list fragment,
     * this one included, adjusts in onMessageRead. A failure only shows the error text.
     */
    private void requestMessageRead(MessageWrapper.Message message) {
        Observable<Void> source = getDataLayer().getMessageService()
                .makeMessageRead(message.getMessageId());

        source = bind(source);

        source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        v -> {
                            message.setRead(true);
                            EventBus.postEvent(Events.ON_ONE_UNREAD_MESSAGE_READ, message);
                        },
                        throwable -> showMessage(throwable.getMessage()));
    }

    @ReceiveEvents (name = Events.REQUEST_MESSAGE_ALL_READ)
    public void requestMessageAllReadEvent() {
        commitMessageAllRead();
    }

    @ReceiveEvents(name = Events.ON_FETCHED_UNREAD_MESSAGE_COUNT)
    public void onFetchedUnreadMessageCount(int unreadMessageCount) {
        // Clears the sticky event so the same count is not delivered again to a later subscriber.
        EventBus.clearStickyEvents(Events.ON_FETCHED_UNREAD_MESSAGE_COUNT);

        if (unreadMessageCount > 0) {
            enableAllRead();
        } else {
            disableAllRead();
        }
    }

    private void enableAllRead() {
        mRlHeader.getRightView().setEnabled(true);
        mRlHeader.getRightView().setAlpha(1);
    }

    private void disableAllRead() {
        mRlHeader.getRightView().setEnabled(false);
        mRlHeader.getRightView().setAlpha(0.4f);
    }

    private void updateAllReadStatus() {
        if (mUnreadCount > 0) {
            enableAllRead();
        } else {
            disableAllRead();
        }
    }


    /**
     * Saves the button's enabled state first so a failed request can restore it. It disables the
     * button during the request so it cannot be tapped twice.
     */
    private void commitMessageAllRead() {

        final boolean tempEnable = mRlHeader.getRightView().isEnabled();
        disableAllRead();
        hideAllStateView();
        showStateSwipeRefreshLayout();
        showContentLoadView();
        Observable<Void> ob = getDataLayer()
                .getMessageService()
                .makeUserMessageRead();

        ob = bind(ob);

        // Start time for the debug log of request duration.
        long start = System.currentTimeMillis();
        ob
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        v -> {
                            Log.d("xls", "api cost time = " + (System.currentTimeMillis() - start) + "ms");
                            // On success this reloads page 0, posts 0 for the red dot and keeps
                            // the button disabled.
                            refreshWithContentLoading();
                            EventBus.postEvent(Events.REFRESH_RED_DOT, 0);
                            disableAllRead();
                        },
                        (throwable) -> {
                            showMessage(throwable.getMessage());
                            hideAllLoading();
                            if (tempEnable) {
                                enableAllRead();
                            } else {
                                disableAllRead();
                            }
                        }
                );
    }

    /**
     * Leaving an exam or practice reloads page 0 without the content loading view. LOAD_FIRST
     * never yields NONE_PAGE, so the fetch always runs.
     */
    @ReceiveEvents(name = {Events.EXAM_EXIT, Events.PRACTICE_EXIT})
    private void practiceExamExitEventReceiver(Object object) {
        int pageNumber = calculatePageNumberByFetchType(FetchType.LOAD_FIRST);
        if (pageNumber == NONE_PAGE) {
            hideAllLoading();
        } else {
            fetchData(pageNumber);
        }
    }
}
