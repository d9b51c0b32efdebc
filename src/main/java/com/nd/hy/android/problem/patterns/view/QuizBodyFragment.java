/*
 * Shows one question page. The fragment is created with a page index, registers a viewer with the
 * host activity's drama, and asks for its question with ON_GET_QUESTION. When ON_QUESTION_READY
 * arrives, it maps the page index to a question in the shared ProblemContext and shows it through
 * a list adapter, with a header bar for group questions. The host must implement NotifyListener,
 * because onAttach casts it, and the viewer stays registered from afterCreate until onDestroyView.
 * A touch-down on the page or list hides the soft keyboard.
 */
package com.nd.hy.android.problem.patterns.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.event.EventKey;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.actor.DramaViewer;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.view.base.ProblemViewFactory;
import com.nd.hy.android.problem.extras.view.base.ProblemViewHelper;
import com.nd.hy.android.problem.extras.view.base.RequestAgain;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.utils.HtmlTextHelper;
import com.nd.hy.android.problem.patterns.utils.KeyBoardUtil;
import com.nd.hy.android.problem.patterns.view.adapter.QuizBodyAdapter;
import com.nd.hy.android.problem.patterns.view.base.BaseProblemFragment;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.nd.hy.android.problem.patterns.view.constants.BundleKey;

/**
 * 试题主体Fragment
 */
public class QuizBodyFragment extends BaseProblemFragment implements RequestAgain, View.OnTouchListener {

    private QuizBodyDramaViewer mDramaViewer = new QuizBodyDramaViewer();

    /**
     * The question last shown; showQuestion assigns it before the header reads it.
     */
    @Restore
    private Question mQuestion;

    private QuizBodyAdapter mQuizBodyAdapter;

    /**
     * Page position, not question index. ProblemContext.getQuestionIndex maps it to the question
     * index.
     */
    @Restore(BundleKey.KEY_INDEX)
    private int mQuestionIndex; // 绑定到的一个试题索引

    private NotifyListener mNotifyListener;

    private ListView mListView;

    private View mLoadView;
    private FrameLayout mFlOtherView;

    private View mHeaderView;

    public static QuizBodyFragment newInstance(int quizPagePosition) {

        // The page position goes into the arguments under KEY_INDEX, and afterCreate reads it back
        // when there is no saved state.
        return (QuizBodyFragment) FragmentBuilder.create(new QuizBodyFragment())
                .putInt(BundleKey.KEY_INDEX, quizPagePosition).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pbm_fragment_quizbody;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement NotifyListener fails here with a ClassCastException.
        this.mNotifyListener = (NotifyListener) activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyBoardUtil.hideSoftKeyBoard(v);
        }
        // Returning false leaves the touch unconsumed, so the list can still scroll and its rows
        // still get the event.
        return false;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mListView = (ListView) mRootView.findViewById(R.id.pbm_lv_paper_body);
        mFlOtherView = (FrameLayout) mRootView.findViewById(R.id.pbm_fl_other);
        mRootView.setOnTouchListener(this);
        mListView.setOnTouchListener(this);

        // The load view stays up until the question arrives.
        showLoadView(true);

        // 获取试题标识
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        // Comes from saved state when there is any, otherwise from the arguments set in
        // newInstance.
        mQuestionIndex = savedInstanceState.getInt(BundleKey.KEY_INDEX);
        savedInstanceState.getSerializable(BundleKey.KEY_NOTIFY_LISTENER);
        // Registered before requestAgain so that the viewer is in place for the reply.
        mNotifyListener.registerDramaViewer(mDramaViewer);
        requestAgain();
    }

    @Override
    public void onDestroyView() {
        // The viewer registered in afterCreate leaves the drama with the view it draws into.
        mNotifyListener.unregisterDramaViewer(mDramaViewer);
        super.onDestroyView();
    }

    @Override
    public void requestAgain() {
        // Also the retry action of this page's load view, because createView receives this
        // fragment as its RequestAgain.
        mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_GET_QUESTION, Arguments
                .create().putInt(EventKey.KEY_INDEX, mQuestionIndex).get()));
    }

    private class QuizBodyDramaViewer extends DramaViewer {

        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            switch (event.getCode()) {
                // No index is checked here. Each page's viewer redraws from the context using its
                // own mQuestionIndex.
                case IEvent.ON_QUESTION_READY:
                    QuizBodyFragment.this.onHandleQuizReady(problemContext, event);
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
                mLoadView = problemViewHelper.createView(getActivity(), this);
            }
        }
        if (mLoadView != null) {
            mFlOtherView.removeAllViews();
            mFlOtherView.addView(mLoadView);
            mFlOtherView.setVisibility(View.VISIBLE);
        }
    }

    private void showQuestion(ProblemContext problemContext) {
        // When the context has no question at the mapped index, the load view stays and nothing
        // else changes.
        int index = problemContext.getQuestionIndex(mQuestionIndex);
        Question question = problemContext.getQuestion(index);
        if (question == null) {
            return;
        }
        showLoadView(false);
        mListView.setVisibility(View.VISIBLE);
        mQuestion = question;

        initGroupHeaderBar(problemContext);

        // A new adapter is built on each ready event, so the list always shows the latest context.
        mQuizBodyAdapter = new QuizBodyAdapter(getActivity(), index, problemContext, mQuestion);
        mListView.setAdapter(this.mQuizBodyAdapter);
        KeyBoardUtil.hideSoftKeyBoard(mListView);
    }

    /**
     * 初始化套题头部
     */
    private void initGroupHeaderBar(ProblemContext problemContext) {
        // Skips building the header when the fragment is detached or the question is not a group.
        // Also skips when the list already has a header, so repeated ready events do not stack
        // headers.
        if (getActivity() == null
                || mListView.getHeaderViewsCount() > 0
                || mQuestion == null
                || !mQuestion.isGroup())
            return;
        // 初始化HeaderView
        this.mHeaderView = mInflater.inflate(R.layout.pbm_include_group_typebar, null);
        ((TextView) this.mHeaderView.findViewById(R.id.pbm_tv_curindex)).setText(String
                .valueOf(problemContext.getQuestionIndex(mQuestionIndex) + 1));
        ((TextView) this.mHeaderView.findViewById(R.id.pbm_tv_count)).setText(String
                .valueOf(problemContext.getTotalCount()));
        ((TextView) this.mHeaderView.findViewById(R.id.pbm_tv_type_name)).setText("套题");
        HtmlTextHelper.setHtmlTextAndImageLightBox((TextView) this.mHeaderView
                .findViewById(R.id.pbm_question_body), 0, mQuestion.getContent(), getActivity());

        // The header goes in as a list header, so it scrolls with the options.
        this.mListView.addHeaderView(mHeaderView);
    }

    private void onHandleQuizReady(ProblemContext problemContext, IEvent event) {
        showQuestion(problemContext);
    }
}
