/*
 * Runs a quiz session screen. It reads a pattern type and a problem context from saved state or
 * intent extras, builds a drama from them, and reacts to the events that drama posts back through
 * an inner viewer. The drama does its subscribed work on a background scheduler and delivers
 * results on the Android main thread. Once the drama reports the quiz ready, a ViewPager shows one
 * page per question, and page selections and the back key go back to the drama as events. A single
 * overlay frame shows the loading, empty or error view above the pager. Pages such as
 * QuizBodyFragment, which casts its host to NotifyListener, reach the drama through the
 * NotifyListener methods here.
 */
package com.nd.hy.android.problem.patterns.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;
import com.nd.hy.android.problem.core.ProblemDrama;
import com.nd.hy.android.problem.core.event.EventKey;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.actor.DramaViewer;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.bar.ProblemTitleBar;
import com.nd.hy.android.problem.extras.bar.TitleBarFactory;
import com.nd.hy.android.problem.extras.view.base.ProblemErrorView;
import com.nd.hy.android.problem.extras.view.base.ProblemViewFactory;
import com.nd.hy.android.problem.extras.view.base.ProblemViewHelper;
import com.nd.hy.android.problem.extras.view.base.RequestAgain;
import com.nd.hy.android.problem.patterns.DramaFactory;
import com.nd.hy.android.problem.patterns.PatternType;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.adapter.QuizPagerAdapter;
import com.nd.hy.android.problem.patterns.view.base.BaseProblemActivity;
import com.nd.hy.android.problem.patterns.view.constants.BundleKey;
import com.nd.hy.android.problem.patterns.view.dialog.ConfirmDialog;
import com.nd.hy.android.problem.patterns.view.dialog.OnConfirmClickListener;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试题展示页面
 */
public class ProblemActivity extends BaseProblemActivity implements NotifyListener, RequestAgain {

    private FrameLayout mFlTitleBar;
    /**
     * Overlay shared by the load, empty and error views. Each show call removes all children
     * first, so only one of them is attached at a time, and hiding any of the three hides the
     * whole frame.
     */
    private FrameLayout mFlOtherView;

    /**
     * These views are created lazily from ProblemViewFactory. One stays null when the factory
     * returns no helper, and the matching show call then changes nothing.
     */
    private View mLoadView;
    private View mEmptyView;
    private View mErrorView;

    /**
     * Kept so that error details can be pushed into the error view after it has been created.
     */
    private ProblemErrorView mErrorViewHelper;
    private ViewPager mVpProblemBody;

    /**
     * Set by ON_TRY_COMMIT and cleared by ON_COMMIT. requestAgain reads it to choose between
     * resending the commit and reloading the current question.
     */
    @Restore(BundleKey.KEY_COMMIT_STATE)
    private boolean mCommitting;

    @Restore(BundleKey.KEY_TYPE)
    private PatternType mPatternType;

    @Restore(BundleKey.KEY_CONTEXT)
    private ProblemContext mProblemContext;

    private ProblemDrama mProblemDrama;

    /**
     * The same instance is registered with the drama in initProblemDrama.
     */
    private ProblemDramaViewer mProblemDramaViewer = new ProblemDramaViewer();

    /**
     * Zero-based pager page. It is updated by page selection, by ON_QUIZ_READY in normal page
     * mode, and by ON_RESET_PAPER and ON_QUESTION_CHANGE. getCurrentIndex and requestAgain read
     * it.
     */
    private int mCurrentQuizPosition;

    /**
     * Wrapped as an RxJava scheduler and handed to the drama as its subscribe scheduler.
     */
    private Scheduler mBackgroundScheduler = Schedulers
            .from(new BackgroundThreadExecutor(2, "RxJava Thread"));

    /**
     * Null until a ready event arrives with at least one question. ON_RESET_PAPER sets it back to
     * null so that setupAdapter builds a fresh adapter.
     */
    private QuizPagerAdapter mQuizPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pbm_activity_problem;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Parameters are read before the drama is built from them. initView runs before
        // initProblemDrama so the pager and overlay exist before any drama event reaches the
        // viewer.
        receiveParams(savedInstanceState);
        initView();
        initProblemDrama();
        showTitleBar();
    }

    @Override
    public void notifyEvent(IEvent iEvent) {
        mProblemDrama.postEvent(iEvent);
    }

    /**
     * 快捷地传递一个事件给Drama
     */
    @Override
    public void notifyEvent(int code) {
        mProblemDrama.postEvent(code);
    }

    @Override
    public void registerDramaViewer(DramaViewer dramaViewer) {
        mProblemDrama.registerViewer(dramaViewer);
    }

    @Override
    public void unregisterDramaViewer(DramaViewer dramaViewer) {
        mProblemDrama.unregisterViewer(dramaViewer);
    }

    @Override
    public int getCurrentIndex() {
        // Reports the pager page held in mCurrentQuizPosition.
        return mCurrentQuizPosition;
    }

    private void showTitleBar() {
        ProblemTitleBar problemTitleBar = TitleBarFactory.getProblemTitleBar();
        // When no title bar is configured in the factory, the title frame stays empty.
        if (problemTitleBar != null) {
            problemTitleBar.initialization(this, this, mProblemContext);
            problemTitleBar.showLayout(mFlTitleBar);
        }
    }

    private void receiveParams(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent extras. If neither is present, or neither
        // holds a context, an empty ProblemContext is used so the drama always gets a non-null
        // context.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            mPatternType = (PatternType) savedInstanceState.getSerializable(BundleKey.KEY_TYPE);
            mProblemContext = (ProblemContext) savedInstanceState.getSerializable(BundleKey.KEY_CONTEXT);
        }
        if (mProblemContext == null) {
            mProblemContext = new ProblemContext();
        }
    }

    private void initView() {
        mFlTitleBar = (FrameLayout) findViewById(R.id.pbm_fl_title_bar);
        mVpProblemBody = (ViewPager) findViewById(R.id.pbm_vp_problem_body);
        mFlOtherView = (FrameLayout) findViewById(R.id.pbm_fl_other);

        // The load view stays up until the drama reports the quiz ready or a request failure.
        showLoadView(true);
    }

    private void initProblemDrama() {
        mProblemDrama = DramaFactory.getProblemDrama(mPatternType, mProblemContext);
        mProblemDrama.setSubscribeScheduler(mBackgroundScheduler);
        mProblemDrama.setUiScheduler(AndroidSchedulers.mainThread());

        // The viewer is registered before action() so it can receive the first events that action
        // produces.
        mProblemDrama.registerViewer(mProblemDramaViewer);
        mProblemDrama.action();
    }

    /**
     * With a count of zero or less, this shows the empty view and leaves the adapter null, so a
     * later ready event can try again. When an adapter already exists it does nothing, so repeated
     * ready events do not rebuild the pager.
     */
    private void setupAdapter() {
        // 没有试题容错
        if (mProblemContext.getCurrentCount() <= 0) {
            showEmptyView(true);
        } else if (mQuizPagerAdapter == null) {

            mQuizPagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(),
                    mProblemContext.getCurrentCount());
            mVpProblemBody.setAdapter(mQuizPagerAdapter);
            // Event 16 comes here again: the listener is added once, not once per adapter.
            mVpProblemBody.removeOnPageChangeListener(mOnPageChangeListener);
            mVpProblemBody.addOnPageChangeListener(mOnPageChangeListener);
            // Reopens the page taken from the ready or reset event.
            mVpProblemBody.setCurrentItem(mCurrentQuizPosition);

            showLoadView(false);
            showEmptyView(false);
            showHintView(false);
        }
    }

    private class ProblemDramaViewer extends DramaViewer {

        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            // Turns drama events into changes to this screen.
            switch (event.getCode()) {
                // 关闭页面事件
                case IEvent.ON_EXIT:
                    finish();
                    break;

                // 设置当前索引事件
                case IEvent.ON_QUIZ_READY:
                    // Only normal page mode takes the index from the event. Other modes keep the
                    // current position.
                    if (problemContext.getShowStatus() == ShowStatus.NORMAL_PAGE) {
                        mCurrentQuizPosition = event.getData().getInt(EventKey.KEY_INDEX, 0);
                    }
                    setupAdapter();
                    break;

                // 异常错误处理事件
                case IEvent.ON_REQUEST_FAIL:

                    final ProblemBaseException pbe = (ProblemBaseException) event.getData().getSerializable(EventKey.KEY_ERRSTR);
                    // A failure event without an exception leaves the screen as it is, including
                    // any load view.
                    if (pbe != null) {
                        if (ProblemBaseException.CODE_NO_NETWORK.equals(pbe.getCode())) {
                            // Shows the error overlay, whose retry action calls requestAgain.
                            showHintView(true, pbe);
                        } else if(ProblemBaseException.CODE_NO_NETWORK.equals(pbe.getCode())){
                            showHintView(true, pbe);
                        } else if (ProblemBaseException.CODE_SKIP_CLASS.equals(pbe.getCode())) {
                            // 未登录错误码
                            ConfirmDialog dialog = ConfirmDialog.newInstance(true, false, new OnConfirmClickListener() {
                                @Override
                                public void onClick(boolean success) {
                                    // On confirm, opens the activity class carried by the
                                    // exception and then closes this screen.
                                    startActivity(new Intent(ProblemActivity.this, pbe.getClasz()));
                                    ProblemActivity.this.finish();
                                }
                            });
                            dialog.setTitle("提示");
                            dialog.setContent(pbe.getErrstr());
                            dialog.show(getSupportFragmentManager(), "ToLoginDialog");
                        } else {
                            // Any other error code goes to the error overlay with its details.
                            showHintView(true, pbe);
                        }
                    }
                    break;
                // 提交数据事件
                case IEvent.ON_TRY_COMMIT:
                    mCommitting = true;
                    break;
                case IEvent.ON_COMMIT:
                    mCommitting = false;
                    break;

                case IEvent.ON_RESET_PAPER:
                    // Bundle.getInt returns 0 when the key is missing.
                    int index = event.getData().getInt(EventKey.KEY_INDEX, 0);

                    // 重建适配器并定位到指定题目
                    // A negative index (no position kept for the mode yet) opens the first page,
                    // as the pager does.
                    mQuizPagerAdapter = null;
                    mCurrentQuizPosition = index < 0 ? 0 : index;
                    // The adapter was cleared first, so this builds a new one sized to the
                    // context's current count.
                    setupAdapter();
                    break;

                case IEvent.ON_QUESTION_READY:
                    // A loaded question clears every overlay, including the load view shown by a
                    // retry.
                    showLoadView(false);
                    showEmptyView(false);
                    showHintView(false);
                    break;

                // 切换到指定题目
                case IEvent.ON_QUESTION_CHANGE:
                    // A missing key yields 0, and negative positions are ignored.
                    int position = event.getData().getInt(EventKey.KEY_INDEX);

                    if (position >= 0 && mVpProblemBody != null) {
                        mCurrentQuizPosition = position;
                        // Jumps without animation. If the page changes, the pager's listener then
                        // reports the new position to the drama.
                        setCurrentPosition();
                    }
                    break;
            }
        }
    }

    private void showLoadView(boolean isShow) {
        if (!isShow) {
            mFlOtherView.setVisibility(View.GONE);
            return;
        }
        if (mLoadView == null) {
            ProblemViewHelper problemViewHelper = ProblemViewFactory.getLoadDataView();
            if (problemViewHelper != null) {
                mLoadView = problemViewHelper.createView(this);
            }
        }
        if (mLoadView != null) {
            mFlOtherView.removeAllViews();
            mFlOtherView.addView(mLoadView);
            mFlOtherView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView(boolean isShow) {
        if (!isShow) {
            mFlOtherView.setVisibility(View.GONE);
            return;
        }
        if (mEmptyView == null) {
            ProblemViewHelper problemViewHelper = ProblemViewFactory.getEmptyDataView();
            if (problemViewHelper != null) {
                mEmptyView = problemViewHelper.createView(this);
            }
        }
        if (mEmptyView != null) {
            mFlOtherView.removeAllViews();
            mFlOtherView.addView(mEmptyView);
            mFlOtherView.setVisibility(View.VISIBLE);
        }
    }

    private void showHintView(boolean isShow) {
        showHintView(isShow, null);
    }

    /**
     * The error view is created once, with this activity as its RequestAgain. The exception
     * details are pushed into it on every call that passes one.
     */
    private void showHintView(boolean isShow, ProblemBaseException pbe) {
        if (!isShow) {
            mFlOtherView.setVisibility(View.GONE);
            return;
        }
        if (mErrorView == null) {
            mErrorViewHelper = ProblemViewFactory.getErrorHintView();
            if (mErrorViewHelper != null) {
                this.mErrorView = mErrorViewHelper.createView(this, this);
            }
        }
        if (mErrorView != null) {
            mFlOtherView.removeAllViews();
            mFlOtherView.addView(mErrorView);
            mFlOtherView.setVisibility(View.VISIBLE);

            // 显示错误原因
            if (pbe != null) {
                // mErrorViewHelper is non-null here, because mErrorView is only ever created
                // through it.
                mErrorViewHelper.show(pbe);
            }
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Example: a swipe from page 2 to page 3 posts ON_POSITION_UPDATE with index 3, then
            // ON_QUIZ_DONE with index 2. Landing on page 0, or any page in REBACK_PAGE mode, posts
            // no done event.
            mCurrentQuizPosition = position;
            mProblemDrama
                    .postEvent(FlowEvent.create(IEvent.ON_POSITION_UPDATE, Arguments
                            .create().putInt(EventKey.KEY_INDEX, mCurrentQuizPosition).get()));

            // 通知上一题
            if (position > 0 && mProblemContext.getShowStatus() != ShowStatus.REBACK_PAGE) {
                mProblemDrama.postEvent(FlowEvent.create(
                        IEvent.ON_QUIZ_DONE,
                        Arguments.create().putInt(EventKey.KEY_INDEX, position - 1).get()));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 检查手机按下的键是否为返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 通知Drama处理返回事件
            mProblemDrama.postEvent(IEvent.ON_RETRY_EXIT);
        }

        return false;
    }

    private void setCurrentPosition() {
        mVpProblemBody.setCurrentItem(mCurrentQuizPosition, false);
    }

    @Override
    public void requestAgain() {
        // The load view covers the error view until the retried request reports back.
        showLoadView(true);

        if (mCommitting) {
            notifyEvent(FlowEvent.create(IEvent.ON_TRY_COMMIT));
        } else {
            notifyEvent(FlowEvent.create(IEvent.ON_GET_QUESTION, Arguments.create()
                    .putInt(EventKey.KEY_INDEX, mCurrentQuizPosition).get()));
        }
    }

}
