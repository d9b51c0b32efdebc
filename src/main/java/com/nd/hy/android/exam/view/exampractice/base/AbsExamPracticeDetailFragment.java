/*
 * Shows the detail page of one exam or practice and switches between a detail view and a result
 * view. afterCreate wires the listeners and calls fetchData. Its network step stores the response
 * through cacheInMemory, and on success init picks initExamResultInfo or initExamDetailInfo.
 * Subclasses supply the exam id, the Type, a result record and the result-page flag. Start and
 * analysis clicks refetch first and act in a completion callback, while mIsFirstInit and
 * mNoCanAnswerClick carry decisions between runs of initBottomArea. Event receivers re-run init or
 * fetchData.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.activeandroid.query.Delete;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamDetail;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.model.ExamResultStatistics;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.data.model.ExamineeInfo;
import com.nd.hy.android.exam.data.model.LastExamResult;
import com.nd.hy.android.exam.data.model.ServerTime;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.data.utils.DateUtil;
import com.nd.hy.android.exam.data.utils.TextUtil;
import com.nd.hy.android.exam.exception.ExamInvalidException;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogStrategyManager;
import com.nd.hy.android.exam.view.widget.CountDownTextView;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;
import com.nd.hy.android.exam.view.widget.TwoLineTextView;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 考试练习详情
 */
public abstract class AbsExamPracticeDetailFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Joda pattern used by formatShortDateTime. The year prints first so that its leading two
     * characters can be cut off afterwards.
     */
    public static final String JODA_FORMAT = "y/M/d HH:mm";
    public static final String KEY_EXAM_ID = "examId";
    /**
     * Drawable levels for mIvIconHighestScore and mIvBgScoreDetail. The BIG variants are chosen
     * when the formatted score is longer than three characters.
     */
    public static final int HIGHEST_SCORE_BG_ALARM = 0;
    public static final int HIGHEST_SCORE_BG_PASSED = 1;
    public static final int HIGHEST_SCORE_BG_FAILED = 2;
    public static final int HIGHEST_SCORE_BG_PASSED_BIG = 3;
    public static final int HIGHEST_SCORE_BG_FAILED_BIG = 4;
    public static final String TAG = AbsExamPracticeDetailFragment.class.getSimpleName();
    /**
     * Full-screen failure panel. showNetworkFail makes it clickable to retry, and showInvalid
     * removes that click listener again.
     */
    @InjectView(R.id.rl_loading_fail)
    View mRlLoadingFail;

    @InjectView(R.id.tv_status_primary_text)
    TextView mTvStatusPrimary;
    @InjectView(R.id.tv_status_sub_text)
    TextView mTvStatusSub;

    @InjectView(R.id.pb_loading)
    CircularProgressBar mPbLoading;
    @InjectView(R.id.tv_loading)
    TextView mTvLoading;
    @InjectView(R.id.rl_loading)
    LinearLayout mRlLoading;

    /**
     * Exists only in some layouts, so every use of this header checks for null first.
     */
    @InjectView(R.id.rl_header)
    @Optional
    CustomSimpleHeader mCsHeader;
    @InjectView(R.id.tv_view_answer)
    TextView mTvViewAnswer;
    /**
     * Start, continue and retry button. Its text and enabled state are written by initBottomArea,
     * TimeChangedListener, hideAllLoading and onClick.
     */
    @InjectView(R.id.tv_start_answer)
    CountDownTextView mTvStartAnswer;
    @InjectView(R.id.view_start_answer)
    View mViewStartAnswer;
    /**
     * Serves both as a two-line tip (one, two, set) and as a countdown driver (interval, left,
     * callback, start).
     */
    @InjectView(R.id.tv_bottom_tip)
    TwoLineTextView mTvBottomTip;
    @InjectView(R.id.rl_bottom_content)
    LinearLayout mRlBottomContent;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_subject_name)
    TextView mTvSubjectName;
    @InjectView(R.id.tv_start_date)
    TwoLineTextView mTvStartDate;
    @InjectView(R.id.tv_end_date)
    TwoLineTextView mTvEndDate;
    @InjectView(R.id.ll_date)
    LinearLayout mLlDate;
    @InjectView(R.id.ll_detail_info)
    View mLlDetailInfo;
    @InjectView(R.id.iv_ic_highest_score)
    ImageView mIvIconHighestScore;

    /**
     * Optional shadow behind the highest-score badge. Each use is null-checked.
     */
    @Optional
    @InjectView(R.id.iv_highest_score_shadow)
    View mIvHighestScoreShadow;


    @InjectView(R.id.tv_highest_score)
    TextView mTvHighestScore;
    @InjectView(R.id.tv_highest_score_tip)
    TextView mTvHighestScoreTip;

    @InjectView(R.id.tv_pass_total_score)
    TextView mTvPassTotalScore;
    @InjectView(R.id.ll_pass_total_score)
    LinearLayout mLlPassTotalScore;

    @InjectView(R.id.tv_can_answer_count)
    TextView mTvCanAnswerCount;
    @InjectView(R.id.ll_can_answer_count)
    LinearLayout mLlCanAnswerCount;

    @InjectView(R.id.tv_practice_time)
    TextView mTvPracticeTime;
    @InjectView(R.id.ll_practice_time)
    LinearLayout mLlPracticeTime;

    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    @InjectView(R.id.ll_address)
    LinearLayout mLlItemAddress;

    @InjectView(R.id.ll_main_content)
    LinearLayout mLlMainContent;
    @InjectView(R.id.rl_main)
    ViewGroup mRlMain;
    @InjectView(R.id.sl_practice_detail)
    SwipeRefreshLayout mSlPracticeDetail;
    @InjectView(R.id.tv_exam_time)
    TextView mTvExamTime;
    @InjectView(R.id.ll_exam_time)
    LinearLayout mLlExamTime;

    @InjectView(R.id.pb_start_answer)
    CircularProgressBar mPbStartAnswer;
    /**
     * Optional background image. It is sized and shown through posted runnables in the
     * highest-score methods.
     */
    @Optional
    @InjectView(R.id.iv_bg_score_detail)
    ImageView mIvBgScoreDetail;

    @InjectView(R.id.pb_view_answer)
    CircularProgressBar mPbViewAnswer;
    @InjectView(R.id.view_scan_answer)
    View mViewScanAnswer;

    @InjectView(R.id.tv_exam_reuslt_name)
    TextView mTvExamReusltName;
    @InjectView(R.id.tv_exam_result_sub_name)
    TextView mTvExamResultSubName;
    @InjectView(R.id.iv_exam_result_tip)
    ImageView mIvExamResultTip;
    @InjectView(R.id.tv_exam_result_score)
    TextView mTvExamResultScore;
    @InjectView(R.id.ll_exam_result_score)
    LinearLayout mLlExamResultScore;
    @InjectView(R.id.tv_exam_result_no_score)
    TextView mTvExamResultNoScore;
    @InjectView(R.id.btn_exam_result_analyze)
    TextView mBtnExamResultAnalyze;
    @InjectView(R.id.btn_exam_result_retry)
    TextView mBtnExamResultRetry;
    @InjectView(R.id.tv_exam_result_retry_tip)
    TextView mTvExamResultRetryTip;
    @InjectView(R.id.ll_exam_result)
    LinearLayout mLlExamResult;

    @InjectView(R.id.tv_objective_score)
    TextView mTvObjectiveScore;

    @InjectView(R.id.rl_submit_score)
    LinearLayout mRlSubmitScore;


    /**
     * True until initBottomArea has run once. On later runs the bottom area is hidden first, and a
     * finished exam sets mNoCanAnswerClick instead of switching to the result page at once.
     */
    @Restore
    private boolean mIsFirstInit = true;

    /**
     * Written by cacheInMemory: false for a draft exam, true otherwise. Click callbacks open
     * analysis or answering only while it is true.
     */
    @Restore
    private boolean mIsExamValid = false;

    /**
     * Set by a start or analysis click before it refetches, and cleared when data arrives or the
     * load fails. While it is true, further start and analysis clicks are ignored.
     */
    @Restore
    private boolean isRefreshing = false;

    /**
     * mExamInfo, mExamineeInfo, mLastExamResult and mExamResultStatistics are replaced together
     * with mExamDetail by cacheInMemory, all from one response.
     */
    @Restore
    private ExamInfo mExamInfo;
    @Restore
    private ExamDetail mExamDetail;
    @Restore
    private ExamineeInfo mExamineeInfo;
    @Restore
    private LastExamResult mLastExamResult;
    @Restore
    private ServerTime mServerTime;
    @Restore
    private ExamResultStatistics mExamResultStatistics;

    /**
     * True while a start countdown for phone answering is running. During that time hideAllLoading
     * leaves the start button disabled.
     */
    private boolean mIsNotStatr = false;

    /**
     * Set on a non-first run of initBottomArea when the exam should now show its result. The next
     * start click then switches to the result page instead of answering.
     */
    private boolean mNoCanAnswerClick;


    /**
     * Tablets get the pad layout unless the parent fragment is a DialogFragment, in which case the
     * phone layout is used.
     */
    @Override
    protected int getLayoutId() {
        return AndroidUtil.isTabletDevice(getActivity()) && !(getParentFragment() instanceof DialogFragment)
                ? R.layout.fragment_exam_practice_detail_pad
                : R.layout.fragment_exam_practice_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Subclass hook that runs before any view setup.
        beforeInitialize();

        initRefreshIndicator();
        initHeader();

        //刷新
        mSlPracticeDetail.setOnRefreshListener(this);
        //开始答题
        mTvStartAnswer.setOnClickListener(this);
        //查看解析
        mTvViewAnswer.setOnClickListener(this);
        //查看解析
        mBtnExamResultAnalyze.setOnClickListener(this);
        //重新答题
        mBtnExamResultRetry.setOnClickListener(this);

        // Each Type reveals its own info rows. The rows of the other type keep the visibility the
        // layout gives them.
        if (getType() == Type.EXAM) {
            mLlExamTime.setVisibility(View.VISIBLE);
            mLlItemAddress.setVisibility(View.VISIBLE);
        } else if (getType() == Type.PRACTICE) {
            mLlCanAnswerCount.setVisibility(View.VISIBLE);
            mLlPracticeTime.setVisibility(View.VISIBLE);
        }
        fetchData(getExamId());
    }

    /**
     * 初始化
     */
    private void init() {
        // Does nothing while the fragment is not added, because it is also reached from event
        // receivers and from error handling.
        if (isAdded()) {
            // Without cached detail only the failure panel shows. Otherwise the loading and
            // failure panels are hidden, and isShowExamResult picks the result page or the detail
            // page.
            if (mExamDetail == null) {
                showLoadFailedView();
            } else {
                hideContentLoadView();
                hideFailView();
                if (isShowExamResult()) {
                    initExamResultInfo();
                } else {
                    initExamDetailInfo();
                }
            }
        }
    }

    /**
     * Builds the detail page: it hides the result block, fills the text rows, sets the
     * highest-score badge, shows the main view and then lays out the bottom buttons.
     * initBottomArea comes last because on the first run it may switch to the result page.
     */
    private void initExamDetailInfo() {
        mLlExamResult.setVisibility(View.GONE);

        initCommonData();

        initHighestScoreBg();

        showMainView();

        initBottomArea();
    }

    /**
     * Builds the result page in one of three cases. A result record from the subclass is used
     * first. Failing that, a published exam with a total score shows that score. Otherwise a
     * no-result message is shown. initExamOperation then sets the buttons.
     */
    private void initExamResultInfo() {

        mLlExamResult.setVisibility(View.VISIBLE);

        mTvExamReusltName.setText(mExamInfo.getName());
        String subName = mExamInfo.getSubjectName();
        if (TextUtils.isEmpty(subName)) {
            subName = "――";
        }
        mTvExamResultSubName.setText(subName);

        // A score counts only when the examinee has a total score and the exam status is
        // STATUS_PUBLISHED.
        final boolean isHasScore = mExamineeInfo != null
                && mExamineeInfo.getTotalScore() != null && mExamInfo.getStatus() == ExamStatuses.STATUS_PUBLISHED;

        final ExamResultRecord examResultRecord = getExamResultRecord();
        if (examResultRecord != null) {
            // Status 3 on the record is treated as final. The objective score is shown as the
            // result and compared with the pass mark, which defaults to 0 when missing, so any
            // non-negative score then passes.
            if (examResultRecord.getStatus() == 3) {
                float passMark = mExamInfo.getPassMark() == null ? 0 : mExamInfo.getPassMark();

                showResultScore(getExamResultRecord().getObjectiveScore(),
                        passMark <= examResultRecord.getObjectiveScore());
            } else {
                // Any other record status shows the objective score in the submit block, with a
                // note that the subjective part is not checked yet.
                chooseIcon(IconType.NO_FINAL_SCORE);
                hideNoScore();
                String unit = "分";
                // The score is formatted with at most one decimal, and the span covers everything
                // but the trailing unit character. Example: 8 keeps 36 dp, 7.5 (three characters)
                // gets 30, and 100.5 (five characters) drops to 24.
                String score = new DecimalFormat("#.#").format(examResultRecord.getObjectiveScore());
                String scoreText = score + unit;
                int end = scoreText.length() - 1;
                int size = 36;
                if (score.length() > 3) {
                    size = 24;
                } else if (score.length() > 1) {
                    size = 30;
                }
                SpannableString spannableString = new SpannableString(scoreText);
                spannableString.setSpan(
                        new AbsoluteSizeSpan(size, true),
                        0,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvObjectiveScore.setText(spannableString);
                mTvExamResultNoScore.setText(R.string.exam_subjective_no_check);
                mTvExamResultNoScore.setVisibility(View.VISIBLE);
                mLlExamResultScore.setVisibility(View.VISIBLE);
                mRlSubmitScore.setVisibility(View.VISIBLE);
            }

        } else if (isHasScore) {
            // A null pass flag counts as not passed.
            boolean isPass = mExamineeInfo.isPassed() != null
                    && mExamineeInfo.isPassed();
            showResultScore(mExamineeInfo.getTotalScore(), isPass);
        } else {
            hideScore();

            mTvExamResultNoScore.setText(R.string.no_exam_result);
            showNoScore();
            chooseIcon(IconType.NO_SCORE);
        }
        initExamOperation();
    }


    /**
     * Sets the pass or fail icon first. The score itself shows only when the exam allows viewing
     * it; otherwise a not-allowed message takes its place.
     */
    private void showResultScore(float score, boolean isPass) {
        hideNoScore();
        if (isPass) {
            chooseIcon(IconType.PASS);
        } else {
            chooseIcon(IconType.NOT_PASS);
        }
        if (mExamInfo.getAllowViewScore()) {
            // The #.# pattern drops a zero fraction. Example: 85.0 becomes 85 followed by the
            // unit, end is 2, and the 50 dp span covers just the digits.
            String scoreText = new DecimalFormat("#.#").format(score) + "分";
            int end = scoreText.indexOf("分");
            SpannableString spannableString = new SpannableString(scoreText);
            spannableString.setSpan(
                    new AbsoluteSizeSpan(50, true),
                    0,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvExamResultScore.setText(spannableString);
            mTvExamResultScore.setVisibility(View.VISIBLE);
            showScore();
        } else {
            mTvExamResultNoScore.setText(R.string.exam_no_allow_view_score);
            showNoScore();
        }

    }

    /**
     * Hides the score text, the no-score message and the submit block together. Callers then turn
     * on only the part they need.
     */
    private void hideNoScore() {
        mTvExamResultScore.setVisibility(View.GONE);
        mTvExamResultNoScore.setVisibility(View.GONE);
        mRlSubmitScore.setVisibility(View.GONE);
    }

    /**
     * Selects the result icon by setting the drawable level to the IconType value, from 0 to 3.
     */
    private void chooseIcon(final IconType iconType) {
        mIvExamResultTip.getDrawable().setLevel(iconType.val());
    }

    private void hideScore() {
        mLlExamResultScore.setVisibility(View.GONE);
    }

    private void showScore() {
        mLlExamResultScore.setVisibility(View.VISIBLE);
    }

    private void showNoScore() {
        mTvExamResultNoScore.setVisibility(View.VISIBLE);
    }

    /**
     * All three result-page buttons start hidden. Analysis appears when the exam allows viewing
     * the analysis, and retry appears only when both time and attempts remain.
     */
    private void initExamOperation() {
        mTvStartAnswer.setVisibility(View.GONE);
        mBtnExamResultAnalyze.setVisibility(View.GONE);
        mBtnExamResultRetry.setVisibility(View.GONE);
        if (mExamInfo == null) {
            return;
        }
        //查看解析
        if (mExamInfo.isAllowViewParse()) {
            mBtnExamResultAnalyze.setVisibility(View.VISIBLE);
        } else {
            mBtnExamResultAnalyze.setVisibility(View.GONE);
        }
        //重新答题
        if (mExamResultStatistics == null) {
            return;
        }
        boolean showRetryBtn = true;
        // Times are compared in whole seconds. Once the current time is past the exam end, retry
        // stays hidden.
        long nowTime = getCurrentTime() / 1000;
        long endTime = DateUtil.formatLong(mExamInfo.getEndDate()) / 1000;

        if (nowTime > endTime) {
            showRetryBtn = false;
        }

        // Missing counts default to 0. A total of 1 never allows a retry, and otherwise attempts
        // must remain. Example: total 3 with 1 used leaves 2, which fills the retry tip; 3 used
        // leaves 0 and hides retry.
        int nowAnswerTimes = mExamResultStatistics.getAnswerNumber() == null ? 0 : mExamResultStatistics.getAnswerNumber();
        int totalAnswerTimes = mExamInfo.getAnswerNumber() == null ? 0 : mExamInfo.getAnswerNumber();
        //没有次数，不允许重新答题
        if (totalAnswerTimes == 1 || (totalAnswerTimes - nowAnswerTimes) <= 0) {
            showRetryBtn = false;
        }

        if (showRetryBtn) {
            mBtnExamResultRetry.setEnabled(true);
            mBtnExamResultRetry.setVisibility(View.VISIBLE);
            String text = String.format(AppContextUtil.getString(R.string.practice_retry_tip), (totalAnswerTimes - nowAnswerTimes));
            mTvExamResultRetryTip.setText(text);
        } else {
            mBtnExamResultRetry.setVisibility(View.GONE);
            mTvExamResultRetryTip.setText("");
        }
    }

    /**
     * 隐藏底部View
     */
    private void hideBottomArea() {
        setViewBtnVisible(false);
        setAnswerBtnVisible(false);
        setTipVisible(false);
    }

    /**
     * The pull indicator travels from 0 down to 50 px below the header height, so it appears under
     * the header.
     */
    private void initRefreshIndicator() {
        mSlPracticeDetail.setColorSchemeColors(getResources().getColor(R.color.color_primary));
        mSlPracticeDetail.setProgressViewOffset(true, 0, getResources()
                .getDimensionPixelOffset(R.dimen.header_height) + 50);
        mSlPracticeDetail.setProgressViewEndTarget(true,
                getResources().getDimensionPixelOffset(R.dimen.header_height) + 50);
    }

    /**
     * Tablets get a text close button and phones a back icon. Either click dismisses the parent
     * only when it is a BaseDialogFragment, and does nothing otherwise.
     */
    private void initHeader() {
        if (mCsHeader != null) {
            mCsHeader.setCenterText(R.string.detail);
            if (AndroidUtil.isTabletDevice(getActivity())) {
                mCsHeader.bindLeftView(0, getString(R.string.close)
                        , v -> {
                            if (getParentFragment() instanceof BaseDialogFragment) {
                                BaseDialogFragment dialogFragment = (BaseDialogFragment) getParentFragment();
                                dialogFragment.dismiss();
                            }
                        });
            } else {
                mCsHeader.bindLeftView(R.drawable.ic_header_back, "", v ->
                {
                    if (getParentFragment() instanceof BaseDialogFragment) {
                        BaseDialogFragment dialogFragment = (BaseDialogFragment) getParentFragment();
                        dialogFragment.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 改变答题按钮相关布局的可见性
     */
    private void setAnswerBtnVisible(boolean visible) {
        setVisible(mTvStartAnswer, visible);
        setVisible(mViewStartAnswer, visible);
    }

    private void setViewBtnVisible(boolean visible) {
        setVisible(mTvViewAnswer, visible);
        setVisible(mViewScanAnswer, visible);
    }

    private void setTipVisible(boolean visible) {
        setVisible(mTvBottomTip, visible);
    }

    /**
     * A null view is skipped.
     */
    private void setVisible(View view, boolean viewVisible) {
        if (view != null) {
            view.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract void beforeInitialize();

    /**
     * 是否已经回答过
     *
     * @return true-回答过，false-未回答过
     */
    private boolean hasAnswerRecord() {
        // Any last result counts as an answer record, submitted or not.
        return mLastExamResult != null;
    }

    /**
     * 是否已经提交过
     */
    private boolean hasSubmitRecord() {
        // Checks mLastExamResult for null before it reads the submit count.
        return mLastExamResult != null
                && mExamResultStatistics.getSubmitNumber() != 0;
    }

    /**
     * 初始化底部区域
     */
    private void initBottomArea() {

        // 非首次初始化时先隐藏底部区域
        if (!mIsFirstInit) {
            // Later runs hide every bottom control first, so that a change of state does not leave
            // an old button visible. The first run starts from the layout's own visibility.
            hideBottomArea();
        }

        // Remaining times are clamped at 0. Example: a start one hour ahead gives startLeftTime
        // 3,600,000 ms and a countdown. A start already passed with the end two minutes ahead
        // gives 0 and 120,000, which is the in-progress branch.
        DateTime startDateTime = new DateTime(mExamInfo.getStartDate());
        DateTime endDateTime = new DateTime(mExamInfo.getEndDate());
        DateTime serverDateTime = new DateTime(getCurrentTime());

        long startLeftTime = startDateTime.getMillis() - serverDateTime.getMillis() > 0
                ? startDateTime.getMillis() - serverDateTime.getMillis() : 0;
        long endLeftTime = endDateTime.getMillis() - serverDateTime.getMillis() > 0
                ? endDateTime.getMillis() - serverDateTime.getMillis() : 0;

        // The analysis button needs at least one answer and one submission in the statistics, plus
        // permission to view the analysis.
        final boolean isHasAnswerRecord = mExamResultStatistics != null
                && mExamResultStatistics.getAnswerNumber() != null && mExamResultStatistics.getAnswerNumber() > 0
                && mExamResultStatistics.getSubmitNumber() > 0;
        boolean isAllowViewAnswer = mExamInfo.isAllowViewParse();
        //设置浏览解析状态
        if (isHasAnswerRecord && isAllowViewAnswer) {
            setViewBtnVisible(true);
            mTvViewAnswer.setEnabled(true);
            mTvViewAnswer.setText(AppContextUtil.getString(R.string.view_answer));
            mPbViewAnswer.setVisibility(View.INVISIBLE);
        }

        // With mobile answering allowed, the start button drives the flow. A null flag counts as
        // not allowed.
        if (mExamInfo.getAllowMobileAnswer() != null && mExamInfo.getAllowMobileAnswer()) {
            if (getType() == Type.EXAM) {
                mLlItemAddress.setVisibility(View.GONE);
            }
            setAnswerBtnVisible(true);
            // Before the start, the tip view ticks once per second, and the listener writes the
            // time left onto the disabled start button.
            if (startLeftTime > 0) {  //考试未开始
                mTvBottomTip.interval(1000).left(startLeftTime).callback(new TimeChangedListener(true)).start();
            } else if (endLeftTime > 0) {  //开始未结束
                if (mLastExamResult == null) {  //考试没有答题记录
                    mTvStartAnswer.setText(getString(R.string.start_answer));
                    mTvStartAnswer.setEnabled(true);
                } else {
                    if (getType() == Type.EXAM) {
                        // Status 1 is treated as answered but not yet submitted.
                        if (mLastExamResult.getStatus() == 1) {  //考试有答题记录但是没有提交
                            // An expired answer with on-site score viewing switches to the result
                            // page at once on the first run. On later runs it only sets
                            // mNoCanAnswerClick, so the switch happens on the next start click.
                            // Without on-site score viewing, a submitted tip replaces the start
                            // button.
                            if (isExpire()) {  //考试有答题记录但是没有提交，已经过期
                                if (mExamInfo.getAllowLocaleViewScore()) {
                                    if (!isShowExamResult()) {
                                        //注意：做过应该显示成绩页
                                        if (mIsFirstInit) {
                                            setShowExamResult(true);
                                            initExamResultInfo();
                                        } else {
                                            mNoCanAnswerClick = true;
                                        }
                                    }
                                } else {
                                    mTvBottomTip.setText(getString(R.string.has_submit));
                                    setTipVisible(true);
                                    setAnswerBtnVisible(false);
                                }
                            } else {  //考试有答题记录但是没有提交，但是没有过期
                                mTvStartAnswer.setText(getString(R.string.continue_answer));
                                mTvStartAnswer.setEnabled(true);
                            }
                        } else {  //考试已经提交
                            if (mExamInfo.getAllowLocaleViewScore()) {
                                if (!isShowExamResult()) {
                                    if (mIsFirstInit) {
                                        setShowExamResult(true);
                                        initExamResultInfo();
                                    } else {
                                        mNoCanAnswerClick = true;
                                    }
                                }
                            } else {
                                mTvBottomTip.setText(getString(R.string.has_submit));
                                setTipVisible(true);
                                setAnswerBtnVisible(false);
                            }

                        }
                    } else if (getType() == Type.PRACTICE) {
                        // For a practice, an expired unsubmitted answer and a submitted answer
                        // both offer answer-again while attempts remain, and a tip otherwise. An
                        // unexpired unsubmitted answer offers continue.
                        if (mLastExamResult.getStatus() == 1) {  //练习有答题记录但是没有提交
                            if (isExpire()) {  //练习有答题记录但是没有提交，但是已经过期
                                if (hasLeftAnswerNumber()) {
                                    // 重新答题
                                    mTvStartAnswer.setText(getString(R.string.answer_again));
                                    mTvStartAnswer.setEnabled(true);
                                } else {
                                    mTvBottomTip.setText(getString(R.string.has_submit));
                                    setTipVisible(true);
                                    setAnswerBtnVisible(false);
                                }
                            } else { //练习有答题记录但是没有提交，但是还没有过期
                                mTvStartAnswer.setText(getString(R.string.continue_answer));
                                mTvStartAnswer.setEnabled(true);
                            }
                        } else {  //练习有答题记录，并且已经提交
                            if (hasLeftAnswerNumber()) {
                                mTvStartAnswer.setText(getString(R.string.answer_again));
                                mTvStartAnswer.setEnabled(true);
                            } else {
                                mTvBottomTip.setText(getString(R.string.has_complete));
                                setTipVisible(true);
                                setAnswerBtnVisible(false);
                            }
                        }
                    }
                }
            } else {  //结束
                // The exam or practice has ended, so only the ended tip shows.
                mTvBottomTip.setText(getString(R.string.has_end));
                setTipVisible(true);
                setAnswerBtnVisible(false);
            }
        } else {  //不能手机答题
            // With mobile answering off, only the two-line tip shows. Its first line says that
            // phone answering is off and its second line gives the phase.
            setTipVisible(true);
            String bottomFirstLineTip;
            if (getType() == Type.EXAM) {
                mLlItemAddress.setVisibility(View.VISIBLE);
                bottomFirstLineTip = getString(R.string.this_exam_turn_down_phone_answer);
            } else {
                bottomFirstLineTip = getString(R.string.this_practice_turn_down_phone_answer);
            }
            if (startLeftTime > 0) {  //开始没有开始
                // This listener writes the countdown into the tip's second line instead of onto
                // the start button.
                mTvBottomTip.interval(1000).left(startLeftTime).callback(new TimeChangedListener(false)).start();
            } else {
                if (endLeftTime > 0) {  //没有结束
                    String two;
                    if (getType() == Type.EXAM) {
                        two = getString(R.string.has_start);
                    } else {
                        two = getString(R.string.processing);
                    }

                    mTvBottomTip.one(bottomFirstLineTip).two(two).set();
                } else {     //已经结束
                    mTvBottomTip.one(bottomFirstLineTip).two(getString(R.string.has_end)).set();
                }
            }
            // Runs after the phase text and replaces its second line: a practice with no attempts
            // left shows complete, and an exam whose last result is not status 1 shows submitted.
            if (getType() == Type.PRACTICE) {   //已经完成练习
                if (!hasLeftAnswerNumber()) {
                    mTvBottomTip.one(bottomFirstLineTip).two(getString(R.string.has_complete)).set();
                }
            } else {
                if (mLastExamResult != null && mLastExamResult.getStatus() != 1) {  //已经提交
                    mTvBottomTip.one(bottomFirstLineTip).two(getString(R.string.has_submit)).set();
                }
            }
        }

        // Cleared only here, at the end, so every branch above still sees the first-run value.
        mIsFirstInit = false;

    }

    /**
     * 初始化共有的数据
     */
    private void initCommonData() {
        if (mExamInfo != null) {


            String name;
            // An empty name shows a placeholder, and the subject row falls back to a dash in the
            // same way.
            if (TextUtils.isEmpty(mExamInfo.getName())) {
                name = "--";
            } else {
                name = mExamInfo.getName();
            }
            if (mTvName != null) {
                mTvName.setText(name);
            }
            String subject = mExamInfo.getSubjectName();
            String subjectTitle = "课程：";
            if (!TextUtils.isEmpty(subject)) {
                subjectTitle += subject;
            } else {
                subjectTitle += "――";
            }
            if (mTvSubjectName != null) {
                mTvSubjectName.setText(subjectTitle);
            }

            String startTimeTitle = getString(R.string.start_time);
            String startTimeString = formatShortDateTime(mExamInfo.getStartDate());
            mTvStartDate.one(startTimeTitle).two(startTimeString).set();

            String endTimeTitle = getString(R.string.end_time);
            String endTimeString = formatShortDateTime(mExamInfo.getEndDate());
            mTvEndDate.one(endTimeTitle).two(endTimeString).set();

            // The pass mark and total are cut to integers before formatting, so 60.5 and 100.0
            // give 60/100. Both values must be non-null at this point.
            String passedTotalScore = mExamInfo.getPassMark().intValue() + "/" + mExamInfo.getTotalScore().intValue();
            passedTotalScore = TextUtil.formatScore(passedTotalScore);
            mTvPassTotalScore.setText(passedTotalScore);
            String unlimited = getString(R.string.unlimited);

            // Answer time is held in seconds and shown in whole minutes, truncated: 5400 gives 90
            // and 89 gives 1.
            String durationMinutes = String.valueOf((int) (mExamInfo.getAnswerTime() / 60f));
            // 是否限制答题时间
            if (mExamInfo.getCheckAnswerTime() != null && mExamInfo.getCheckAnswerTime()) {
                mTvPracticeTime.setText(durationMinutes);
                mTvExamTime.setText(durationMinutes);
            } else {
                mTvPracticeTime.setText(unlimited);
                mTvExamTime.setText(unlimited);
            }
            // 是否限制答题次数
            String canAnsweredCount;
            // A null limit flag counts as limited, so the allowed number is shown. Only an
            // explicit false shows the unlimited text.
            if (mExamInfo.getIsLimitAnswerTimes() == null || mExamInfo.getIsLimitAnswerTimes()) {
                canAnsweredCount = String.valueOf(mExamInfo.getAnswerNumber());
            } else {
                canAnsweredCount = unlimited;
            }
            String answeredCount = String.valueOf(mExamResultStatistics.getAnswerNumber());
            // Shown as used over allowed, for example 1/3.
            String canHaveAnsweredCount = answeredCount + "/" + canAnsweredCount;
            mTvCanAnswerCount.setText(canHaveAnsweredCount);

            String address;
            if (!TextUtils.isEmpty(mExamineeInfo.getRoomName())) {
                address = mExamineeInfo.getRoomName();
            } else {
                address = "――";
            }

            mTvAddress.setText(address);
        }
    }

    /**
     * 是否通过
     */
    private boolean isPassed() {
        return mExamineeInfo.isPassed() != null && mExamineeInfo.isPassed();
    }

    /**
     * Parses the date with DateUtil.format, prints it with JODA_FORMAT and drops the first two
     * characters. With a four-digit year, this leaves a two-digit year.
     */
    private String formatShortDateTime(String dateString) {
        String formatString = new DateTime(DateUtil.format(dateString))
                .toString(JODA_FORMAT);
        return formatString.substring(2, formatString.length());
    }

    /**
     * Writes the examinee's total score (0 when missing) to the badge in the pass or fail colour,
     * and returns the formatted text. Callers use its length to pick the big badge, and text
     * longer than three characters shrinks to 17 sp.
     */
    private String setHighestScore() {

        String highestScore;
        if (mExamineeInfo.getTotalScore() != null
                && !TextUtils.isEmpty(mExamineeInfo.getTotalScore().toString())) {
            highestScore = mExamineeInfo.getTotalScore().toString();
        } else {
            highestScore = "0";
        }

        /** 分数格式化 */
        highestScore = TextUtil.formatScore(highestScore);

        final int passColor = AppContextUtil.getColor(R.color.color_text_pass);
        final int failColor = AppContextUtil.getColor(R.color.color_text_fail);
        final int scoreTextColor = isPassed() ? passColor : failColor;

        mTvHighestScoreTip.setTextColor(scoreTextColor);
        mTvHighestScore.setTextColor(scoreTextColor);
        mTvHighestScore.setText(highestScore);

        if (highestScore.length() > 3) {
            mTvHighestScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        }
        return highestScore;
    }

    /**
     * 初始化最高分背景图：考试或者练习无成绩时，
     * 显示默认背景，并且隐藏成绩；练习成绩已通过时，
     * 显示有成绩背景，并显示成绩；练习成绩没有通过时，
     * 显示不及格背景，并显示成绩。
     */
    private void initHighestScoreBg() {

        // Posted so that it runs after layout. The background takes the measured height of the
        // detail info block and starts invisible, and the show methods below post again to reveal
        // it.
        if (mIvBgScoreDetail != null) {
            mIvBgScoreDetail.post(() -> {
                if (mLlDetailInfo != null) {
                    int height = mLlDetailInfo.getHeight();
                    ViewGroup.LayoutParams params = mIvBgScoreDetail.getLayoutParams();
                    params.height = height;
                    mIvBgScoreDetail.setLayoutParams(params);
                    mIvBgScoreDetail.setVisibility(View.INVISIBLE);
                    mIvBgScoreDetail.invalidate();
                }
            });
        }

        // Exams never show the highest score here, only the default badge. A practice shows the
        // score when a total score exists, coloured by pass or fail.
        boolean isExam = mExamInfo.getType() == ExamStatuses.TYPE_EXAM;
        boolean isPassed = mExamineeInfo.isPassed() != null && mExamineeInfo.isPassed();

        if (isExam) {   //考试
            mTvHighestScore.setVisibility(View.GONE);
            mTvHighestScoreTip.setVisibility(View.GONE);
            showDefaultHighestScoreBg();
        } else {    //练习

            boolean hasScore = mExamineeInfo != null
                    && mExamineeInfo.getTotalScore() != null;
            if (!hasScore) {  //没有成绩
                showDefaultHighestScoreBg();
                if (mIvBgScoreDetail != null) {
                    mIvBgScoreDetail.post(() -> {
                        if (mIvBgScoreDetail != null) {
                            mIvBgScoreDetail.setVisibility(View.INVISIBLE);
                        }
                    });
                }
                mTvHighestScore.setVisibility(View.GONE);
                mTvHighestScoreTip.setVisibility(View.GONE);
            } else {    //有成绩
                if (isPassed) { //通过
                    mTvHighestScore.setVisibility(View.VISIBLE);
                    mTvHighestScoreTip.setVisibility(View.VISIBLE);

                    String score = setHighestScore();

                    showPassedHighestScoreBg(!TextUtils.isEmpty(score) ? score.length() : 0);
                } else {    //没通过
                    mTvHighestScore.setVisibility(View.VISIBLE);
                    mTvHighestScoreTip.setVisibility(View.VISIBLE);

                    String score = setHighestScore();

                    showFailedHighestScoreBg(!TextUtils.isEmpty(score) ? score.length() : 0);
                }
            }
        }
    }

    /**
     * The default badge uses the alarm level and hides the shadow.
     */
    private void showDefaultHighestScoreBg() {
        if (mIvIconHighestScore != null) {
            mIvIconHighestScore.getDrawable().setLevel(HIGHEST_SCORE_BG_ALARM);
        }
        if (mIvHighestScoreShadow != null) {
            mIvHighestScoreShadow.setVisibility(View.GONE);
        }
    }

    /**
     * length is the length of the formatted score. Above three characters the big badge is used,
     * so 100.5 (five characters) takes HIGHEST_SCORE_BG_PASSED_BIG.
     */
    private void showPassedHighestScoreBg(int length) {
        if (mIvIconHighestScore != null) {
            if (length > 3) {
                mIvIconHighestScore.getDrawable().setLevel(HIGHEST_SCORE_BG_PASSED_BIG);
            } else {
                mIvIconHighestScore.getDrawable().setLevel(HIGHEST_SCORE_BG_PASSED);
            }
        }
        if (mIvHighestScoreShadow != null) {
            mIvHighestScoreShadow.setVisibility(View.VISIBLE);
        }

        // Posted after the sizing runnable queued in initHighestScoreBg, so it runs after that
        // runnable and makes the sized background visible.
        if (mIvBgScoreDetail != null) {
            mIvBgScoreDetail.post(() -> {
                if (mIvBgScoreDetail != null) {
                    mIvBgScoreDetail.setVisibility(View.VISIBLE);
                    mIvBgScoreDetail.getDrawable().setLevel(HIGHEST_SCORE_BG_ALARM);
                }
            });
        }
    }

    private void showFailedHighestScoreBg(int length) {
        if (mIvIconHighestScore != null) {
            if (length > 3) {
                mIvIconHighestScore.getDrawable().setLevel(HIGHEST_SCORE_BG_FAILED_BIG);
            } else {
                mIvIconHighestScore.getDrawable().setLevel(HIGHEST_SCORE_BG_FAILED);
            }
        }
        if (mIvHighestScoreShadow != null) {
            mIvHighestScoreShadow.setVisibility(View.VISIBLE);
        }

        if (mIvBgScoreDetail != null) {
            mIvBgScoreDetail.post(() -> {
                if (mIvBgScoreDetail != null) {
                    mIvBgScoreDetail.setVisibility(View.VISIBLE);
                    mIvBgScoreDetail.getDrawable().setLevel(HIGHEST_SCORE_BG_PASSED);
                }
            });
        }
    }


    /**
     * Subclass hook that decides whether init builds the result page or the detail page.
     * setShowExamResult writes the same flag.
     */
    protected abstract boolean isShowExamResult();

    protected abstract void setShowExamResult(boolean showExamResult);

    protected abstract long getExamId();

    /**
     * A result record held by the subclass. initExamResultInfo shows it ahead of the examinee's
     * score, and a start click clears it.
     */
    protected abstract ExamResultRecord getExamResultRecord();

    protected abstract void setExamResultRecord(ExamResultRecord examResultRecord);

    /**
     * Picks exam or practice behaviour for the rows, tips, messages and list events.
     */
    protected abstract Type getType();

    /**
     * 显示内容加载View
     */
    private void showContentLoadView() {
        // isShown also requires every ancestor to be visible, so a view inside a hidden parent is
        // set VISIBLE again here.
        if (mRlLoading != null && !mRlLoading.isShown()) {
            mRlLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏内容加载View
     */
    private void hideContentLoadView() {
        if (mRlLoading != null && mRlLoading.isShown()) {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败
     */
    private void showLoadFailedView() {
        if (mRlLoadingFail != null && !mRlLoadingFail.isShown()) {
            mRlLoadingFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏失败View
     */
    private void hideFailView() {
        if (mRlLoadingFail != null && mRlLoadingFail.isShown()) {
            mRlLoadingFail.setVisibility(View.GONE);
        }
    }

    /**
     * 显示主页面
     */
    private void showMainView() {
        if (mRlMain != null && !mRlMain.isShown()) {
            mRlMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏主页面
     */
    private void hideMainView() {
        if (mRlMain != null && mRlMain.isShown()) {
            mRlMain.setVisibility(View.GONE);
        }
    }

    /**
     * Refetches with a completion action that does nothing.
     */
    private void fetchData(long examId) {
        fetchData(examId, () -> {
        });
    }

    /**
     * The network step caches the detail in doOnNext, so init reads fresh fields, and an
     * ExamInvalidException thrown there reaches handleError as an error. The request runs on the
     * io thread after a 400 ms delay. handleBeforeLoad runs on the main thread when the
     * subscription starts. onComplete runs only after a successful load, never after an error.
     */
    private void fetchData(long examId, Action0 onComplete) {
        Log.d("exam", "开始刷新详情页面");
        Observable<ExamDetail> network = getDataLayer().getExamService().getNetExamDetail(examId)
                .doOnNext(examDetail -> {
                    cacheInMemory(examDetail);
                    isRefreshing = false;
                });

        bind(network)
                .subscribeOn(Schedulers.io())
                .delay(400, TimeUnit.MILLISECONDS)
                .doOnSubscribe(AbsExamPracticeDetailFragment.this::handleBeforeLoad)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {

                    isRefreshing = false;
                    if (isAdded()) {
                        init();
                        hideAllLoading();
                    }
                }, throwable -> {
                    isRefreshing = false;
                    if (isAdded()) {
                        hideAllLoading();
                        handleError(throwable);
                        throwable.printStackTrace();
                    }
                }, onComplete);
    }

    /**
     * Full-screen loading appears only when nothing is cached. Otherwise the current page stays up
     * while the pull indicator or a button spinner shows progress.
     */
    final void handleBeforeLoad() {
        hideFailView();
        // 当本地无数据时显示全屏Loading
        if (mExamDetail == null) {
            hideMainView();
            hideAllLoading();
            showContentLoadView();
        }
    }

    /**
     * Session logout and invalid token both post the session event and show the logout popup.
     * Not-found and ExamInvalidException show the invalid panel. Other errors show the network
     * panel only when nothing is cached, and otherwise redraw from the cache.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof ErrorEntry) {
            ErrorEntry errorEntry = (ErrorEntry) throwable;
            switch (errorEntry.getCode()) {
                //This session has logged out. please refresh page!
                case ErrorEntry.SESSION_LOGOUT:
                    EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
                    PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT)
                            .show(getFragmentManager(), PopupDialogFragment.TAG);
                    break;
                //Invalid Access Token
                case ErrorEntry.INVALID_ACCESS_TOKEN:
                    EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
                    PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT)
                            .show(getFragmentManager(), PopupDialogFragment.TAG);
                    break;
                //资源不存在
                case ErrorEntry.NOT_FOUNT:
                    showInvalid();
                    break;
                default:
                    break;
            }
        } else if (throwable instanceof ExamInvalidException) {
            showInvalid();
        } else {
            if (mExamDetail == null) {
                showNetworkFail();
            } else {
                init();
            }
        }
    }

    /**
     * Stops every progress indicator and restores the button labels. The start button stays
     * disabled while a start countdown is running.
     */
    private void hideAllLoading() {
        if (isAdded()) {
            hideContentLoadView();
            if (mSlPracticeDetail != null) {
                mSlPracticeDetail.setRefreshing(false);
            }
            if (mPbStartAnswer != null) {
                mPbStartAnswer.setVisibility(View.INVISIBLE);
                if (!mIsNotStatr) {  // 未处于开始倒计时中，答题按钮可点击
                    mTvStartAnswer.setEnabled(true);
                }
            }
            if (mPbViewAnswer != null) {
                mPbViewAnswer.setVisibility(View.INVISIBLE);
                mTvViewAnswer.setText(AppContextUtil.getString(R.string.view_answer));
                mTvViewAnswer.setEnabled(true);
            }
        }
    }

    /**
     * 显示网络加载失败
     */
    private void showNetworkFail() {

        // Makes the failure panel clickable, so onClick can retry fetchData.
        if (mExamDetail == null) {
            hideMainView();
            showLoadFailedView();

            mTvStatusSub.setVisibility(View.VISIBLE);
            mRlLoadingFail.setOnClickListener(this);
            mTvStatusPrimary.setText(AppContextUtil.getString(R.string.please_check_your_network));
            mTvStatusPrimary.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    AppContextUtil.getContext().getResources()
                            .getDrawable(R.drawable.ic_loading_error),
                    null,
                    null
            );
        }
    }

    /**
     * 显示考试失效
     */
    private void showInvalid() {
        // Removes the panel's click listener, so an invalid exam offers no retry.
        hideMainView();

        if (getType() == Type.PRACTICE) {
            mTvStatusPrimary.setText(AppContextUtil.getString(R.string.sorry_practice_is_invalid));
        } else {
            mTvStatusPrimary.setText(AppContextUtil.getString(R.string.sorry_exam_is_invalid));
        }

        mTvStatusPrimary.setCompoundDrawablesWithIntrinsicBounds(
                null,
                AppContextUtil.getContext().getResources()
                        .getDrawable(R.drawable.ic_no_practice_exam),
                null,
                null
        );
        mTvStatusSub.setVisibility(View.GONE);
        showLoadFailedView();
        mRlLoadingFail.setOnClickListener(null);
    }

    @Override
    public void onRefresh() {
        fetchData(getExamId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_loading_fail:
                fetchData(getExamId());
                break;
            //点击查看解析
            case R.id.tv_view_answer:
            case R.id.btn_exam_result_analyze:
                // The spinner replaces the button text until hideAllLoading restores it. After a
                // successful refetch the bottom area is redrawn, and analysis opens only for a
                // valid, added fragment.
                if (!isRefreshing) {
                    mPbViewAnswer.setVisibility(View.VISIBLE);
                    mTvViewAnswer.setText("");
                    mTvViewAnswer.setEnabled(false);

                    isRefreshing = true;
                    fetchData(getExamId(), () -> {
                        if (mExamDetail != null) {
                            initBottomArea();
                        }
                        if (mIsExamValid && isAdded()) {
                            PracticeExamOperationHelper.clickViewAnswer(getChildFragmentManager(), mExamInfo);
                        }
                    });
                }
                break;
            //点击开始答题，继续答题，重新答题
            case R.id.tv_start_answer:
            case R.id.btn_exam_result_retry:
                if (!isRefreshing) {

                    mPbStartAnswer.setVisibility(View.VISIBLE);
                    // Halts any running countdown on the button before its text is cleared.
                    mTvStartAnswer.stop();

                    mTvStartAnswer.setText("");
                    mTvStartAnswer.setEnabled(false);
                    isRefreshing = true;
                    fetchData(getExamId(), () -> {
                        if (mExamDetail != null) {
                            initBottomArea();
                        }
                        // A pending result switch wins over answering. It shows the result page,
                        // tells the list to refresh and, for an exam, informs the user.
                        if (mNoCanAnswerClick) {
                            mNoCanAnswerClick = false;
                            setShowExamResult(true);
                            notifyListRefresh();
                            initExamResultInfo();
                            if (getType() == Type.EXAM) {
                                showMessage("考试状态有变更，页面已刷新。");
                            }
                        } else if (mIsExamValid && isAdded()) {
                            if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
                                showMessage(AppContextUtil.getContext().getString(R.string.pee_no_network));
                            } else {
                                setExamResultRecord(null);
                                // Having no attempts left disables the button with a complete
                                // label. A time-over or refresh status disables both buttons and
                                // refetches, and hideAllLoading re-enables the start button after
                                // that load.
                                int startStatus = PracticeExamOperationHelper.clickStartAnswer(getActivity(), mExamInfo, mLastExamResult, mExamResultStatistics, getCurrentTime());
                                switch (startStatus) {
                                    case PracticeExamOperationHelper.STATUS_NO_TIMES://已经答题完
                                        mTvStartAnswer.setEnabled(false);
                                        mTvStartAnswer.setText(getString(R.string.has_complete));
                                        mBtnExamResultRetry.setVisibility(View.GONE);
                                        mTvExamResultRetryTip.setText("");
                                        break;
                                    case PracticeExamOperationHelper.STATUS_TIME_OVER:
                                    case PracticeExamOperationHelper.STATUS_NEED_REFRESH:
                                        mBtnExamResultRetry.setEnabled(false);
                                        mTvStartAnswer.setEnabled(false);
                                        fetchData(getExamId());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Missing data or an unlimited exam counts as attempts left. With a limit, none are left when
     * the limit is below 1 or the answer or submit count has reached it; for example, limit 3 with
     * 3 answered gives false. Any exception, such as unboxing a null count, is logged and treated
     * as attempts left.
     */
    private boolean hasLeftAnswerNumber() {
        boolean canAnswer = true;
        try {
            if (mExamInfo == null || mExamResultStatistics == null) {
                canAnswer = true;
            } else if (!mExamInfo.getIsLimitAnswerTimes()) {
                canAnswer = true;
            } else {

                int totalNumberCanAnswer = mExamInfo.getAnswerNumber();
                if (totalNumberCanAnswer < 1) {
                    canAnswer = false;
                }
                if (mExamResultStatistics.getAnswerNumber() >= totalNumberCanAnswer) {
                    canAnswer = false;
                }
                if (mExamResultStatistics.getSubmitNumber() >= totalNumberCanAnswer) {
                    canAnswer = false;
                }
            }
        } catch (Exception e) {
            Log.e("exam", String.valueOf(e.getMessage()));
            canAnswer = true;
        }
        return canAnswer;

    }

    /**
     * Null data leaves the cached state unchanged. All five fields are replaced before the status
     * check, so a draft exam still overwrites the cache before ExamInvalidException is thrown.
     */
    private void cacheInMemory(ExamDetail data) throws ExamInvalidException {
        if (data != null) {
            mExamDetail = data;
            mExamInfo = data.getExamInfo();
            mExamineeInfo = data.getExamineeInfo();
            mExamResultStatistics = data.getExamResultStatistics();
            mLastExamResult = data.getLastExamResult();
            // 抛出考试失效异常
            if (mExamInfo.getStatus() == ExamStatuses.STATUS_CRAFT) {
                mIsExamValid = false;
                throw new ExamInvalidException();
            }

            mIsExamValid = true;
        }
    }

    /**
     * Replaces the stored copy for the current user and exam: it deletes matching rows, stamps
     * userId and examId onto data, then updates with the same criteria.
     */
    private void cacheInDisk(ExamDetail data) {
        if (data != null) {
            long examId = data.getExamInfo().getExamId();
            new Delete()
                    .from(ExamDetail.class)
                    .where("userId=? and examId=?", AuthProvider.INSTANCE.getUserId(), examId)
                    .execute();
            // 设置用户和考试ID
            data.setUserId(AuthProvider.INSTANCE.getUserId());
            data.setExamId(examId);
            ProviderCriteria pc = new ProviderCriteria();
            pc.addEq("userId", AuthProvider.INSTANCE.getUserId());
            pc.addEq("examId", examId);
            new ModelDao<>(ExamDetail.class, pc.getWhereClause(), pc.getWhereParams()).update(data);
        }
    }

    /**
     * The memory step runs first, so if it throws, the disk write does not happen.
     */
    private void cacheInDiskMemory(ExamDetail data) {
        cacheInMemory(data);
        cacheInDisk(data);

    }

    /**
     * 是否过期
     *
     * @return true-已经过期
     */
    private boolean isExpire() {
        // Only an unsubmitted last result (status 1) can expire. Everything is in seconds: with
        // answer time 3600 and a start 1000 s ago, the margin is 2600, so the result is not
        // expired. At a margin of exactly 0 it counts as expired.
        if (mLastExamResult != null && mLastExamResult.getStatus() == 1) {
            long nowTime = getCurrentTime() / 1000;
            long startExamTime = DateUtil.formatLong(mLastExamResult.getStartAnswerTime()) / 1000;

            if (mExamInfo.getAnswerTime() + startExamTime - nowTime > 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    @ReceiveEvents(name = Events.PROBLEM_EXIT_FRAGMENT)
    private void problemExitEventReceiver(int status) {
        problemExitEventHandle(status);
    }

    /**
     * After leaving an exam, status 1 moves to the result page when scores may be viewed. Status 0
     * while the result page is showing returns to the details and clears the pending switch. In
     * every case the data is refetched and the list is notified.
     */
    private void problemExitEventHandle(int status) {

        if (!isShowExamResult() && mExamInfo.getType() == ExamStatuses.TYPE_EXAM && status == 1 && mExamInfo.isAllowViewScore()) {
            setShowExamResult(true);
            initExamResultInfo();
        } else if (isShowExamResult() && mExamInfo.getType() == ExamStatuses.TYPE_EXAM && status == 0) {
            setShowExamResult(false);
            initExamDetailInfo();
            mNoCanAnswerClick = false;
        }
        fetchData(getExamId());
        notifyListRefresh();
    }

    @ReceiveEvents(name = Events.TIME_REFRESH)
    protected void timeRefresh() {
        // Redraws from the cached data without refetching.
        init();
    }

    /**
     * 通知列表刷新
     */
    private void notifyListRefresh() {

        // Posts the exit event matching the Type, carrying the exam id.
        EventBus.postEvent(getType() == Type.EXAM ? Events.EXAM_EXIT : Events.PRACTICE_EXIT, getExamId());
        Log.d("exam", "考试退出");

    }

    /**
     * Serializable, so a Type value can be passed inside a Bundle or Intent.
     */
    public enum Type implements Serializable {

        EXAM(0),
        PRACTICE(1);
        final int mNativeInt;

        Type(int nativeInt) {
            mNativeInt = nativeInt;
        }
    }

    /**
     * Each value is the drawable level that chooseIcon sets on the result icon.
     */
    private enum IconType {

        NO_SCORE(0),
        NOT_PASS(1),
        PASS(2),
        NO_FINAL_SCORE(3);
        final int mNativeInt;

        IconType(int nativeInt) {
            mNativeInt = nativeInt;
        }

        public int val() {
            return mNativeInt;
        }
    }

    /**
     * With phone answering, it shows the countdown on the disabled start button and sets
     * mIsNotStatr. Otherwise it writes the countdown into the tip's second line. At the end the
     * button reads answer again when a last result exists and start otherwise, or the tip shows
     * the started text.
     */
    class TimeChangedListener implements CountDownTextView.OnTimeChangedListener {

        private boolean mPhoneCanAnswer = false;
        /**
         * String resource that takes the formatted time left as its argument.
         */
        private int leftTimeStringResId = R.string.left_how_many_time_to_start;
        private String tip;

        public TimeChangedListener(boolean phoneCanAnswer) {
            mPhoneCanAnswer = phoneCanAnswer;
            tip = getString(getType() == Type.EXAM
                    ? R.string.this_exam_turn_down_phone_answer
                    : R.string.this_practice_turn_down_phone_answer);
        }

        @Override
        public void onStart(long interval, long startTime) {
            String leftTimeString = getString(leftTimeStringResId, TextUtil.formatMillis(startTime));
            if (mPhoneCanAnswer) {
                mIsNotStatr = true;
                mTvStartAnswer.setEnabled(false);
                mTvStartAnswer.setText(leftTimeString);
            } else {
                mTvBottomTip.one(tip).two(leftTimeString).set();
            }
        }

        @Override
        public void onChanged(long interval, long startTime, long leftTime) {
            String leftTimeString = getString(leftTimeStringResId, TextUtil.formatMillis(leftTime));
            if (mPhoneCanAnswer) {
                mTvStartAnswer.setText(leftTimeString);
            } else {
                mTvBottomTip.one(tip).two(leftTimeString).set();
            }
        }

        @Override
        public void onEnd(long interval, long startTime) {
            mIsNotStatr = false;
            if (mPhoneCanAnswer) {
                mTvStartAnswer.setEnabled(true);
                String startText;
                if (hasAnswerRecord()) {
                    startText = getString(R.string.answer_again);
                } else {
                    startText = getString(R.string.start_answer);
                }
                mTvStartAnswer.setText(startText);

            } else {
                String two = getString(R.string.has_start);
                mTvBottomTip.one(tip).two(two).set();
            }
        }
    }
}
