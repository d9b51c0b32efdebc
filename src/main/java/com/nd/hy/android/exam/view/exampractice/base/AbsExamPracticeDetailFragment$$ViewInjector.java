/*
 * Binds the fields of AbsExamPracticeDetailFragment to views found in a layout source, and clears
 * them again. inject looks up each resource id through the ButterKnife Finder and casts the view
 * to the field's declared type. reset sets the same fields back to null, so it belongs after
 * inject once the views are no longer needed. Most lookups are required: a missing id makes
 * findRequiredView fail and name the quoted field. The header, the highest-score shadow and the
 * score-detail background use findOptionalView and may be left null.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;

public class AbsExamPracticeDetailFragment$$ViewInjector {
  /**
   * Fills each annotated field of target from source, which is whatever object the Finder knows
   * how to search. The single local view is reused for every lookup. The fragment reads these
   * fields only after this method has run, so every view access in its afterCreate depends on the
   * lookups here succeeding.
   */
  public static void inject(final ButterKnife.Finder finder, final com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment target, Object source) {
    View view;
    // Required lookups pass a description of the field, so a missing view reports which field
    // could not be bound instead of failing later with a bare null.
    view = finder.findRequiredView(source, R.id.rl_loading_fail, "field 'mRlLoadingFail'");
    // Fields declared as plain View take the result without a cast. The other fields are cast, so
    // a layout whose id points at a different widget class fails here with a ClassCastException.
    target.mRlLoadingFail = view;

    view = finder.findRequiredView(source, R.id.tv_status_primary_text, "field 'mTvStatusPrimary'");
    target.mTvStatusPrimary = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_status_sub_text, "field 'mTvStatusSub'");
    target.mTvStatusSub = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    // Cast to the library's CircularProgressBar. The same cast applies to the start-answer and
    // view-answer spinners further down.
    target.mPbLoading = (com.nd.hy.android.commons.ui.CircularProgressBar) view;

    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
    target.mTvLoading = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (android.widget.LinearLayout) view;

    // Optional lookup, because the header is absent from some of the layouts the fragment can
    // choose. A null here is expected, and initHeader checks mCsHeader before using it.
    view = finder.findOptionalView(source, R.id.rl_header);
    target.mCsHeader = (com.nd.hy.android.exam.view.widget.CustomSimpleHeader) view;

    view = finder.findRequiredView(source, R.id.tv_view_answer, "field 'mTvViewAnswer'");
    target.mTvViewAnswer = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_start_answer, "field 'mTvStartAnswer'");
    // The start button is a CountDownTextView. The fragment calls its stop() before refetching, so
    // the layout must supply that widget class under this id.
    target.mTvStartAnswer = (com.nd.hy.android.exam.view.widget.CountDownTextView) view;

    view = finder.findRequiredView(source, R.id.view_start_answer, "field 'mViewStartAnswer'");
    target.mViewStartAnswer = view;

    view = finder.findRequiredView(source, R.id.tv_bottom_tip, "field 'mTvBottomTip'");
    // TwoLineTextView is used by the fragment both as a two-line tip and as a countdown driver, so
    // this id must point at that class.
    target.mTvBottomTip = (com.nd.hy.android.exam.view.widget.TwoLineTextView) view;

    view = finder.findRequiredView(source, R.id.rl_bottom_content, "field 'mRlBottomContent'");
    target.mRlBottomContent = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_subject_name, "field 'mTvSubjectName'");
    target.mTvSubjectName = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate'");
    target.mTvStartDate = (com.nd.hy.android.exam.view.widget.TwoLineTextView) view;

    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate'");
    target.mTvEndDate = (com.nd.hy.android.exam.view.widget.TwoLineTextView) view;

    view = finder.findRequiredView(source, R.id.ll_date, "field 'mLlDate'");
    target.mLlDate = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.ll_detail_info, "field 'mLlDetailInfo'");
    target.mLlDetailInfo = view;

    view = finder.findRequiredView(source, R.id.iv_ic_highest_score, "field 'mIvIconHighestScore'");
    target.mIvIconHighestScore = (android.widget.ImageView) view;

    // Optional as well. Every use of mIvHighestScoreShadow in the fragment is guarded by a null
    // check.
    view = finder.findOptionalView(source, R.id.iv_highest_score_shadow);
    target.mIvHighestScoreShadow = view;

    view = finder.findRequiredView(source, R.id.tv_highest_score, "field 'mTvHighestScore'");
    target.mTvHighestScore = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_highest_score_tip, "field 'mTvHighestScoreTip'");
    target.mTvHighestScoreTip = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_pass_total_score, "field 'mTvPassTotalScore'");
    target.mTvPassTotalScore = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_pass_total_score, "field 'mLlPassTotalScore'");
    target.mLlPassTotalScore = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_can_answer_count, "field 'mTvCanAnswerCount'");
    target.mTvCanAnswerCount = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_can_answer_count, "field 'mLlCanAnswerCount'");
    target.mLlCanAnswerCount = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_practice_time, "field 'mTvPracticeTime'");
    target.mTvPracticeTime = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_practice_time, "field 'mLlPracticeTime'");
    target.mLlPracticeTime = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_address, "field 'mLlItemAddress'");
    target.mLlItemAddress = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.ll_main_content, "field 'mLlMainContent'");
    target.mLlMainContent = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.rl_main, "field 'mRlMain'");
    target.mRlMain = (android.view.ViewGroup) view;

    view = finder.findRequiredView(source, R.id.sl_practice_detail, "field 'mSlPracticeDetail'");
    // Pull-to-refresh container. The fragment registers itself as its refresh listener after
    // injection.
    target.mSlPracticeDetail = (android.support.v4.widget.SwipeRefreshLayout) view;

    view = finder.findRequiredView(source, R.id.tv_exam_time, "field 'mTvExamTime'");
    target.mTvExamTime = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_exam_time, "field 'mLlExamTime'");
    target.mLlExamTime = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.pb_start_answer, "field 'mPbStartAnswer'");
    target.mPbStartAnswer = (com.nd.hy.android.commons.ui.CircularProgressBar) view;

    // Optional. The fragment null-checks this background view before each use, including inside
    // the runnables it posts to the view.
    view = finder.findOptionalView(source, R.id.iv_bg_score_detail);
    target.mIvBgScoreDetail = (android.widget.ImageView) view;

    view = finder.findRequiredView(source, R.id.pb_view_answer, "field 'mPbViewAnswer'");
    target.mPbViewAnswer = (com.nd.hy.android.commons.ui.CircularProgressBar) view;

    view = finder.findRequiredView(source, R.id.view_scan_answer, "field 'mViewScanAnswer'");
    target.mViewScanAnswer = view;

    // The resource id and the field both keep the spelling reuslt. Renaming one side alone breaks
    // this lookup.
    view = finder.findRequiredView(source, R.id.tv_exam_reuslt_name, "field 'mTvExamReusltName'");
    target.mTvExamReusltName = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_exam_result_sub_name, "field 'mTvExamResultSubName'");
    target.mTvExamResultSubName = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.iv_exam_result_tip, "field 'mIvExamResultTip'");
    target.mIvExamResultTip = (android.widget.ImageView) view;

    view = finder.findRequiredView(source, R.id.tv_exam_result_score, "field 'mTvExamResultScore'");
    target.mTvExamResultScore = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_exam_result_score, "field 'mLlExamResultScore'");
    target.mLlExamResultScore = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_exam_result_no_score, "field 'mTvExamResultNoScore'");
    target.mTvExamResultNoScore = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.btn_exam_result_analyze, "field 'mBtnExamResultAnalyze'");
    target.mBtnExamResultAnalyze = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.btn_exam_result_retry, "field 'mBtnExamResultRetry'");
    target.mBtnExamResultRetry = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.tv_exam_result_retry_tip, "field 'mTvExamResultRetryTip'");
    target.mTvExamResultRetryTip = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.ll_exam_result, "field 'mLlExamResult'");
    target.mLlExamResult = (android.widget.LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tv_objective_score, "field 'mTvObjectiveScore'");
    target.mTvObjectiveScore = (android.widget.TextView) view;

    view = finder.findRequiredView(source, R.id.rl_submit_score, "field 'mRlSubmitScore'");
    target.mRlSubmitScore = (android.widget.LinearLayout) view;

  }

  /**
   * Drops every reference that inject set, in the same order. After this, any fragment code that
   * still touches these fields sees null unless it checks first.
   */
  public static void reset(com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment target) {
    target.mRlLoadingFail = null;
    target.mTvStatusPrimary = null;
    target.mTvStatusSub = null;
    target.mPbLoading = null;
    target.mTvLoading = null;
    target.mRlLoading = null;
    target.mCsHeader = null;
    target.mTvViewAnswer = null;
    target.mTvStartAnswer = null;
    target.mViewStartAnswer = null;
    target.mTvBottomTip = null;
    target.mRlBottomContent = null;
    target.mTvName = null;
    target.mTvSubjectName = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mLlDate = null;
    target.mLlDetailInfo = null;
    target.mIvIconHighestScore = null;
    target.mIvHighestScoreShadow = null;
    target.mTvHighestScore = null;
    target.mTvHighestScoreTip = null;
    target.mTvPassTotalScore = null;
    target.mLlPassTotalScore = null;
    target.mTvCanAnswerCount = null;
    target.mLlCanAnswerCount = null;
    target.mTvPracticeTime = null;
    target.mLlPracticeTime = null;
    target.mTvAddress = null;
    target.mLlItemAddress = null;
    target.mLlMainContent = null;
    target.mRlMain = null;
    target.mSlPracticeDetail = null;
    target.mTvExamTime = null;
    target.mLlExamTime = null;
    target.mPbStartAnswer = null;
    target.mIvBgScoreDetail = null;
    target.mPbViewAnswer = null;
    target.mViewScanAnswer = null;
    target.mTvExamReusltName = null;
    target.mTvExamResultSubName = null;
    target.mIvExamResultTip = null;
    target.mTvExamResultScore = null;
    target.mLlExamResultScore = null;
    target.mTvExamResultNoScore = null;
    target.mBtnExamResultAnalyze = null;
    target.mBtnExamResultRetry = null;
    target.mTvExamResultRetryTip = null;
    target.mLlExamResult = null;
    target.mTvObjectiveScore = null;
    target.mRlSubmitScore = null;

  }
}
