/*
 * Shared title bar for the exam problem screen: it holds the back and answer-card buttons and
 * toggles an answer-card popup. initialization must run before a subclass's showLayout, because
 * showLayout inflates with mFragmentActivity and fills mTvBack and mTvAnswerCard, which the
 * dismiss path then uses unconditionally. Clicks become events sent through the NotifyListener,
 * and events come back in onReceiveEvent, where a question change closes the popup and activity
 * start and stop switch its animation. While the popup is open, a tablet keeps the back button and
 * disables the highlighted card button; a phone hides the back button instead.
 */
package com.nd.hy.android.problem.ext.exam.view.titlebar;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.exam.data.utils.FastClickUtils;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.actor.DramaViewer;
import com.nd.hy.android.problem.ext.exam.R;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;
import com.nd.hy.android.problem.ext.exam.view.card.AnswerCardPopupWindow;
import com.nd.hy.android.problem.extras.bar.ProblemTitleBar;

/**
 * 题目顶部条基础实现
 */
public abstract class BaseTitleBar extends DramaViewer implements ProblemTitleBar, View.OnClickListener {

    protected TextView mTvAnswerCard;
    protected TextView mTvBack;
    protected ProblemContext mProblemContext;
    protected FragmentActivity mFragmentActivity;
    protected AnswerCardPopupWindow mAnswerCardPopupWindow;
    protected NotifyListener mNotifyListener;
    protected ExamParamInfo mExamParamInfo;
    /**
     * Read once in initialization; picks the tablet or phone branch when showing and dismissing
     * the card.
     */
    protected boolean mTablet;
    /**
     * Toggle state kept by this class itself; unlike isAnswerCardShowing it does not ask the
     * window, and dismissAnswerCard clears it even when no popup exists.
     */
    protected boolean mAnswerCardShowed;

    public BaseTitleBar(ExamParamInfo startParam) {
        mExamParamInfo = startParam;
    }

    @Override
    public void initialization(FragmentActivity fragmentActivity, NotifyListener notifyListener, ProblemContext problemContext) {
        mFragmentActivity = fragmentActivity;
        mNotifyListener = notifyListener;
        mProblemContext = problemContext;
        mTablet = AndroidUtil.isTabletDevice(fragmentActivity);
        // Registers this bar as a viewer on the same listener that its clicks notify.
        notifyListener.registerDramaViewer(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks that FastClickUtils judges too quick are dropped for both buttons here; subclass
        // ids are checked after this call, outside this guard.
        if (!FastClickUtils.isFastDoubleClick()) {
            int viewId = view.getId();
            if (viewId == R.id.tv_answer_card) {
                showAnswerCard(mTvAnswerCard);
            } else if (viewId == R.id.tv_back) {
                // The back button only raises ON_RETRY_EXIT; each subclass decides in
                // onReceiveEvent whether that closes the card or leaves the screen.
                mNotifyListener.notifyEvent(IEvent.ON_RETRY_EXIT);
            }
        }
    }

    /**
     * Index handed to a newly created popup; subclasses override it to keep a separate position
     * per mode.
     */
    protected int getCurrentPosition() {
        return mNotifyListener.getCurrentIndex();
    }

    /**
     * 显示答题卡
     */
    private void showAnswerCard(TextView tvAnswerCard) {
        if (mFragmentActivity == null || mFragmentActivity.isFinishing()) {
            return;
        }

        // On a phone the card button stays enabled, so a second click lands here and closes the
        // popup; on a tablet the button is disabled while open, and closing comes from
        // ON_ANSWER_CARD_DISMISS.
        if (mAnswerCardShowed) {
            dismissAnswerCard(mTvAnswerCard);
        } else {
            // The popup is created lazily and takes the position at creation time;
            // dismissAnswerCard nulls it, so every reopening builds a fresh one with the index
            // current at that moment.
            if (mAnswerCardPopupWindow == null) {
                mAnswerCardPopupWindow = new AnswerCardPopupWindow(mFragmentActivity, mNotifyListener, mProblemContext,
                        getCurrentPosition());
            }
            mAnswerCardPopupWindow.show(tvAnswerCard);

            mAnswerCardShowed = true;

            if (mTablet) {
                tvAnswerCard.setTextColor(mFragmentActivity.getResources().getColor(R.color.answer_card_selected));
                tvAnswerCard.setEnabled(false);
            } else {
                mTvBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 取消显示答题卡
     */
    protected void dismissAnswerCard(TextView tvAnswerCard) {
        if (mAnswerCardPopupWindow != null) {
            mAnswerCardPopupWindow.getAnswerCardPopupWindow().dismiss();
            if (mTablet) {
                tvAnswerCard.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                mTvAnswerCard.setEnabled(true);
            } else {
                // On a phone the card button's visibility is recomputed: hidden when the current
                // count is 0, shown otherwise.
                mTvAnswerCard.setVisibility(mProblemContext.getCurrentCount() > 0 ? View.VISIBLE : View.GONE);
            }
            mAnswerCardPopupWindow = null;
        }

        // Runs even when no popup exists, so repeated calls only restore the back button and clear
        // the flag.
        mTvBack.setVisibility(View.VISIBLE);

        mAnswerCardShowed = false;
    }

    /**
     * 当前答题卡是否显示
     */
    protected boolean isAnswerCardShowing() {
        // Asks the window itself, so this is false once the window has closed by any other means,
        // even while mAnswerCardShowed is still true.
        return mAnswerCardPopupWindow != null &&
                mAnswerCardPopupWindow.getAnswerCardPopupWindow() != null &&
                mAnswerCardPopupWindow.getAnswerCardPopupWindow().isShowing();
    }

    /**
     * 设置答题卡动画
     */
    private void setAnswerCardAnim(int style) {
        if (mFragmentActivity == null || mFragmentActivity.isFinishing()) {
            return;
        }
        if (mAnswerCardPopupWindow != null && mAnswerCardPopupWindow.getAnswerCardPopupWindow() != null) {
            mAnswerCardPopupWindow.getAnswerCardPopupWindow().setAnimationStyle(style);
            // update() applies the new style to a window already on screen; setAnimationStyle
            // alone would only take effect at the next show.
            mAnswerCardPopupWindow.getAnswerCardPopupWindow().update();
        }
    }

    @Override
    protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
        switch (event.getCode()) {
            case IEvent.ON_QUESTION_CHANGE:
                dismissAnswerCard(mTvAnswerCard);
                break;
            case IEvent.ON_ANSWER_CARD_DISMISS:
                // Only tablets react here; on a phone the card is closed through its own button or
                // the back handling in subclasses.
                if (mTablet) {
                    dismissAnswerCard(mTvAnswerCard);
                }
                break;
            case IEvent.ON_PROBLEM_ACTIVITY_START:
                if (isAnswerCardShowing()) {
                    // Slide-in style while the activity runs, no animation once it stops.
                    setAnswerCardAnim(R.style.AnimFromRight);
                }
                break;
            case IEvent.ON_PROBLEM_ACTIVITY_STOP:
                if (isAnswerCardShowing()) {
                    setAnswerCardAnim(R.style.NoAnim);
                }
                break;
        }
    }

}
