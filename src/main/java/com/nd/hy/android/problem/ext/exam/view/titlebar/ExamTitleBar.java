/*
 * Title bar for answering a paper, with countdown, submit, answer card and back. On ON_QUIZ_READY
 * it starts the CountDownTimer when the paper is timed, or allows submission at once when not, and
 * shows its buttons; timeout updates the timer text and at zero forces an automatic commit, and
 * setSubmitEnable unlocks manual submission. A manual submit asks for confirmation, shows a
 * loading dialog and sends ON_TRY_COMMIT; ON_COMMIT then closes that dialog and sends ON_EXIT, and
 * ON_EXIT stops the timer and posts the quit status as a sticky PROBLEM_EXIT. While the
 * auto-submit dialog is up, back and commit events are ignored.
 */
package com.nd.hy.android.problem.ext.exam.view.titlebar;

import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.event.EventKey;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.ext.exam.R;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.hy.android.problem.patterns.view.dialog.ConfirmDialog;
import com.nd.hy.android.problem.patterns.view.dialog.LoadingDialog;
import com.nd.hy.android.problem.patterns.view.dialog.OnConfirmClickListener;

/**
 * 常规题完成时顶部条
 */
public class ExamTitleBar extends BaseTitleBar implements TimerChange {

    /**
     * mQuitStatus starts at 0, so STATUS_EXIT is what gets posted unless a commit went through.
     */
    public final static int STATUS_EXIT = 0;
    /**
     * Set into mQuitStatus by ON_COMMIT or by confirming the auto-submit dialog.
     */
    public final static int STATUS_SUBMIT = 1;
    /**
     * Gates submitPaper: while false, only the minimum-time notice appears; it becomes true
     * through setSubmitEnable or when no timer is needed.
     */
    private boolean bCanSubmit = false;

    /**
     * Reports to this bar through TimerChange; started on ON_QUIZ_READY and stopped on ON_EXIT.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(this);
    private TextView mTvTimer;
    private TextView mTvSubmit;
    /**
     * Picks exam or exercise wording in the auto-submit and exit dialogs.
     */
    private int mProblemType;
    private int mQuitStatus;
    private LoadingDialog mCommitLoadingDialog;
    /**
     * Set once the auto-submit dialog is built and never reset in this class, so from then on
     * ON_RETRY_EXIT and ON_COMMIT are ignored.
     */
    private boolean mIsShowAutoSubmitDialog;

    public ExamTitleBar(ExamParamInfo startParam) {
        super(startParam);
        this.mProblemType = startParam.getType();
    }

    @Override
    public void showLayout(FrameLayout parent) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_exam_title_bar, null);

        mTvBack = (TextView) view.findViewById(R.id.tv_back);
        mTvTimer = (TextView) view.findViewById(R.id.tv_timer);
        mTvAnswerCard = (TextView) view.findViewById(R.id.tv_answer_card);
        mTvSubmit = (TextView) view.findViewById(R.id.tv_problem_submit);

        mTvBack.setOnClickListener(this);
        mTvAnswerCard.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        parent.addView(view);
    }

    @Override
    public void timeout(long totalSecond, String timeString) {
        mTvTimer.setText(timeString);
        // A remaining time of zero or less triggers the automatic commit; earlier ticks only
        // update the text.
        if (totalSecond <= 0) {
            autoSubmitProblem();
        }
    }

    @Override
    public void setSubmitEnable() {
        bCanSubmit = true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.tv_problem_submit) {
            submitPaper();
        }
    }

    /**
     * 提交卷子
     */
    private void submitPaper() {
        String szContent = null;
        boolean bHasCancel;
        // e.g. a total of 20 with 17 done gives 3, which picks the undone message showing 3; 0
        // picks the done message.
        int nUnDoneCnt = mProblemContext.getTotalCount() - mProblemContext.getDoneCount();
        if (bCanSubmit) {
            bHasCancel = true;

            if (nUnDoneCnt > 0) {
                szContent = mFragmentActivity.getString(R.string.pbm_submit_undone_content, nUnDoneCnt);
            } else {
                szContent = mFragmentActivity.getString(R.string.pbm_submit_done_content);
            }

        } else {
            // Before submission is allowed, the dialog has no cancel button and no confirm
            // listener, and only states the minimum submit time.
            bHasCancel = false;
            szContent = String.format(mFragmentActivity.getString(R.string.pbm_cannot_exit_content),
                    mExamParamInfo.getMinSubmitTimeTotal());

        }

        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false, bHasCancel);

        if (bCanSubmit) {
            confirmDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onClick(boolean sure) {
                    //弹出提示框蒙版
                    if (sure) {
                        //当二次确定后,执行提交卷子操作
                        // Kept in a field so that events 10 and 20 can dismiss it.
                        mCommitLoadingDialog = LoadingDialog.newInstance();
                        mCommitLoadingDialog.setContent(mFragmentActivity.getString(R.string.pbm_commit_loading_text));
                        mCommitLoadingDialog.setProgressBar(true);
                        mCommitLoadingDialog.show(mFragmentActivity.getSupportFragmentManager(), "SubmitLoadingDialog");

                        // Only a confirmed press sends the commit; a cancel press does nothing.
                        mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_TRY_COMMIT));
                    }
                }
            });
        }

        if (szContent != null) {
            confirmDialog.setContent(szContent);
            confirmDialog.show(mFragmentActivity.getSupportFragmentManager(), "SubmitDialog");
        }
    }

    private void autoSubmitProblem() {
        // The dialog below needs the activity's fragment manager, so a missing or finishing
        // activity stops here before any commit is sent.
        if (mFragmentActivity == null || mFragmentActivity.isFinishing()) {
            return;
        }

        // The commit request goes out before the dialog is shown and carries
        // KEY_IS_SUBMIT_AND_EXIT set to true, unlike the manual submit, which sends no arguments.
        mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_TRY_COMMIT, Arguments.create().putBoolean(EventKey.KEY_IS_SUBMIT_AND_EXIT, true).get()));

        DialogUtils.safeShowDialogFragment(mFragmentActivity.getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                // No cancel button and not cancelable, so the ways out are confirm, which finishes
                // the activity, and the listener's onBack, which sends ON_EXIT.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false, false);
                if (confirmDialog != null) {
                    confirmDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                        @Override
                        public void onClick(boolean sure) {//确定退出
                            if (sure) {
                                mFragmentActivity.finish();
                                // Posting here does not depend on ON_COMMIT, which is skipped
                                // while this dialog is flagged.
                                mQuitStatus = STATUS_SUBMIT;
                                EventBus.postEventSticky(Events.PROBLEM_EXIT, mQuitStatus);
                            }
                        }

                        @Override
                        public boolean onBack() {
                            super.onBack();
                            mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_EXIT));
                            return true;
                        }
                    });
                    String autoSubmitTitle = mFragmentActivity.getString(mProblemType == ExamStatuses.TYPE_EXAM ? R.string.pbm_auto_submit_exam : R.string.pbm_auto_submit_exercise);
                    confirmDialog.setContent(autoSubmitTitle);
                    confirmDialog.setCancelable(false);
                    // Set inside build, so the flag turns on only when the dialog is actually
                    // built.
                    mIsShowAutoSubmitDialog = true;
                }
                return confirmDialog;
            }
        }, "autoSubmitProblem");

    }

    @Override
    protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
        super.onReceiveEvent(problemContext, event);
        Ln.d("tid" + Thread.currentThread().getId());
        switch (event.getCode()) {
            case IEvent.ON_QUIZ_READY:
                // A timed paper counts down from the remaining answer time together with the
                // minimum submit time; an untimed paper can be submitted at once.
                if (mExamParamInfo.isNeedTimer()) {
                    if (mCountDownTimer != null) {//初始化做定时器相关的变量
                        mCountDownTimer.start(mExamParamInfo.getRemainderAnswerTime(), mExamParamInfo.getMinSubmitTime());
                    }
                    mTvTimer.setVisibility(View.VISIBLE);
                } else {//不需要记录时间,空白时间即可提交
                    bCanSubmit = true;
                }

                mTvSubmit.setVisibility(View.VISIBLE);

                mTvAnswerCard.setVisibility(View.VISIBLE);

                updateSubmitEnable();
                break;
            case IEvent.ON_UPDATE_ANSWER:
                updateSubmitEnable();
                break;
            case IEvent.ON_RETRY_EXIT:
                // Back presses are ignored while the auto-submit dialog is up; otherwise an open
                // card closes first, and only then does the exit dialog appear.
                if (!mIsShowAutoSubmitDialog) {
                    if (isAnswerCardShowing()) {
                        dismissAnswerCard(mTvAnswerCard);
                    } else {
                        showExitDialog();
                    }
                }
                break;
            case IEvent.ON_EXIT:
                // The screen is left: the count stops. Posts STATUS_EXIT unless a commit went
                // through (event 10).
                mCountDownTimer.stop();
                EventBus.postEventSticky(Events.PROBLEM_EXIT, mQuitStatus);
                break;
            case IEvent.ON_COMMIT:
                if (!mIsShowAutoSubmitDialog) {
                    if (mCommitLoadingDialog != null) {
                        mCommitLoadingDialog.dismiss();
                    }
                    // Event 10 follows only a commit that went through; event 12 follows the closed
                    // loading dialog, which posts the quit status.
                    mQuitStatus = STATUS_SUBMIT;
                    mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_EXIT));
                }
                break;
            case IEvent.ON_REQUEST_FAIL:
                // A failed request only closes the loading dialog, leaving the user on the paper;
                // mQuitStatus stays unchanged.
                if (mCommitLoadingDialog != null) {
                    mCommitLoadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Submit is enabled once at least one question is no longer undone; e.g. a total of 10 with 10
     * undone disables it, 9 undone enables it.
     */
    private void updateSubmitEnable() {
        //判断提交按钮是否可点状态
        if (mProblemContext.getUndoCount() < mProblemContext.getTotalCount()) {
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setEnabled(false);
        }
    }

    private void showExitDialog() {
        // Has a cancel button; confirming saves when online and then exits.
        ConfirmDialog exitDialog = ConfirmDialog.newInstance(false, true);
        exitDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onClick(boolean sure) {
                if (sure) {
                    // The network is checked again at press time; offline, no save is sent but the
                    // exit still follows.
                    if (NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
                        mNotifyListener.notifyEvent(IEvent.ON_SAVE_PAPER);
                    }
                    // ON_EXIT is sent 200 ms later on a Handler bound to the calling thread's
                    // looper, after the save request rather than in the same call.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mNotifyListener.notifyEvent(IEvent.ON_EXIT);
                        }
                    }, 200);
                }
            }
        });

        // Offline takes priority; online, the text depends on whether a timer is used and on exam
        // versus exercise type, giving four online variants.
        if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
            exitDialog.setContent(mFragmentActivity.getString(R.string.pbm_exit_not_network));
        } else {
            if (mExamParamInfo.isNeedTimer()) {
                exitDialog.setContent(mFragmentActivity.getString(mProblemType == ExamStatuses.TYPE_EXAM ? R.string.pbm_exit_exam_content : R.string.pbm_exit_exercise_content));
            } else {
                exitDialog.setContent(mFragmentActivity.getString(mProblemType == ExamStatuses.TYPE_EXAM ?
                        R.string.pbm_exit_exam_no_timer_content : R.string.pbm_exit_exercise_no_timer_content));
            }
        }
        exitDialog.show(mFragmentActivity.getSupportFragmentManager(), "exitDialog");
    }
}
