/*
 * Shows the result records of one exam in a dialog, with pull-to-refresh, a loading panel, and an
 * empty or network-error panel that refetches when tapped. newInstance stores exam id, pass score,
 * analysis flag and type in the arguments, under the same keys the @Restore fields name;
 * afterCreate then builds the views and starts the first fetch. Each fetch result is filtered and
 * handed to ResultRecordAdapter, and mExamResultRecordList is the list that row clicks index into.
 * Tapping a row builds an ExamParamInfo from that record and passes it to
 * ProblemManager.rebackExam; on tablets the dialog window is sized to fit the screen.
 */
package com.nd.hy.android.exam.view.score;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.ext.exam.ProblemManager;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 说明: 成绩记录
 */
public class ResultRecordDialogFragment extends BaseDialogFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = ResultRecordDialogFragment.class.getName();
    @InjectView(R.id.sh_record_title)
    SimpleHeader mShTitle;
    @InjectView(R.id.tv_record_count)
    TextView mTvRecordCount;
    @InjectView(R.id.rv_result_record)
    RecyclerView mRvResultRecord;
    @InjectView(R.id.srl_result_record)
    SwipeRefreshLayout mSrlResultRecord;
    @InjectView(R.id.rl_empty)
    View mViewEmptyOrError;
    @InjectView(R.id.tv_sub_empty)
    TextView mTvEmptySub;
    @InjectView(R.id.rl_loading)
    View mViewLoading;
    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;
    /**
     * Read under the same BundleKey keys that newInstance writes, so both must change together.
     */
    @Restore(value = BundleKey.EXAM_ID)
    private long mExamId;
    @Restore(value = BundleKey.PASS_SCORE)
    private float mPassScore;
    @Restore(value = BundleKey.IS_HAS_ANALYSE)
    private boolean mIsHasAnalyse;
    /**
     * Compared with ExamStatuses.TYPE_PRACTICE to pick the title and the empty text, and passed on
     * unchanged in ExamParamInfo.
     */
    @Restore(value = BundleKey.TYPE)
    private int mType;
    private ResultRecordAdapter mResultRecordAdapter;
    /**
     * Stays null until a fetch returns records; it then holds the filtered list, possibly empty.
     */
    private List<ExamResultRecord> mExamResultRecordList;

    public static DialogFragment newInstance(long examId, float passScore, boolean isHasAnalyse, int type) {
        DialogFragment dialogFragment = new ResultRecordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BundleKey.EXAM_ID, examId);
        bundle.putFloat(BundleKey.PASS_SCORE, passScore);
        bundle.putBoolean(BundleKey.IS_HAS_ANALYSE, isHasAnalyse);
        bundle.putInt(BundleKey.TYPE, type);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // tablets get a floating dialog style and phones a non-floating one.
        setStyle(DialogFragment.STYLE_NO_FRAME, mTablet ? R.style.CommonsDialog : R.style.NotFloatingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_result_record;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first, because the success callback of getRemoteData uses the adapter
        // that initView creates.
        initView();
        getRemoteData();
    }

    private void initView() {
        mShTitle.setCenterText(mType == ExamStatuses.TYPE_PRACTICE ? R.string.result_record : R.string.exam_result_record);
        if (mTablet) {
            setTabletSize();
            // On tablets the left header slot shows a "close" text with no icon, and on phones a
            // back icon with no text; both send their clicks to onClick.
            mShTitle.bindLeftView(0, getString(R.string.close), this);
        } else {
            mShTitle.bindLeftView(R.drawable.ic_header_back, null, this);
        }
        mRvResultRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        mResultRecordAdapter = new ResultRecordAdapter(getActivity(), mPassScore, mIsHasAnalyse, this);
        mRvResultRecord.setAdapter(mResultRecordAdapter);
        mSrlResultRecord.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlResultRecord.setOnRefreshListener(this);
        // Clicks on the empty or error panel arrive in onClick as rl_empty and start a new fetch.
        mViewEmptyOrError.setOnClickListener(this);
    }

    private void showEmpty() {
        mViewLoading.setVisibility(View.GONE);
        mViewEmptyOrError.setVisibility(View.VISIBLE);
        // The retry hint of an earlier error goes.
        mTvEmptySub.setVisibility(View.GONE);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_score, 0, 0);
        if(mType == ExamStatuses.TYPE_PRACTICE){
            mTvEmpty.setText(R.string.no_score);
        }else {
            mTvEmpty.setText(R.string.no_exam_record);
        }
    }

    /**
     * Shows the network message with the no-network icon and a "tap to retry" subtitle; the panel
     * itself carries the retry click.
     */
    private void showError(Throwable throwable) {
        mViewLoading.setVisibility(View.GONE);
        mViewEmptyOrError.setVisibility(View.VISIBLE);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_loading_error, 0, 0);
        mTvEmpty.setText(R.string.please_check_your_network);
        mTvEmptySub.setText(AppContextUtil.getString(R.string.tap_to_retry));
        mTvEmptySub.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Each swipe starts a full refetch; both callbacks call completeRefresh, so the spinner
        // stops on success and on error.
        getRemoteData();
    }

    private void completeRefresh() {
        mSrlResultRecord.setRefreshing(false);
    }

    private void getRemoteData() {
        bind(getDataLayer().getExamService().getExamResultRecord(mExamId))
                .subscribe(new Action1<List<ExamResultRecord>>() {
                    @Override
                    public void call(List<ExamResultRecord> examResultRecordList) {
                        completeRefresh();
                        // The empty panel is shown directly only when the fetch brought nothing
                        // and nothing is held yet. If records were held, an empty result takes the
                        // else branch instead. Example: a first fetch returns 3 records, all with
                        // status 1; the list is not empty, so filtering runs, leaves 0 records,
                        // the count shows 0 and showEmpty follows.
                        if ((examResultRecordList == null || examResultRecordList.size() == 0) &&
                                (mExamResultRecordList == null || mExamResultRecordList.size() == 0)) {
                            showEmpty();
                        } else {
                            // Replaces the held list and hands it to the adapter, with its count,
                            // also when nothing is left, so positions used in onClick refer to
                            // what the adapter now shows.
                            mExamResultRecordList = filterExamResultRecord(examResultRecordList);
                            mResultRecordAdapter.setExamResultRecordList(mExamResultRecordList);
                            mResultRecordAdapter.notifyDataSetChanged();
                            mTvRecordCount.setText(getString(R.string.result_record_times, mExamResultRecordList.size()));
                            if (mExamResultRecordList.size() == 0) {
                                showEmpty();
                            } else {
                                // Both panels are hidden so that the refreshed list is visible.
                                mViewLoading.setVisibility(View.GONE);
                                mViewEmptyOrError.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        completeRefresh();
                        // When records are already held, a failed fetch leaves them on screen and
                        // shows no error.
                        if (mExamResultRecordList == null || mExamResultRecordList.size() == 0) {
                            showError(throwable);
                        }
                    }
                });
    }

    // drops records whose status is 1
    private List<ExamResultRecord> filterExamResultRecord(List<ExamResultRecord> examResultRecordList) {
        // Builds a new list and keeps the input order; a null input gives an empty list.
        List<ExamResultRecord> filterExamResultRecordList = new ArrayList<>();
        if (examResultRecordList == null) {
            return filterExamResultRecordList;
        }
        for (ExamResultRecord examResultRecord : examResultRecordList) {
            if (examResultRecord.getStatus() != 1) {
                filterExamResultRecordList.add(examResultRecord);
            }
        }
        return filterExamResultRecordList;
    }

    @Override
    public void onClick(View v) {
        // tv_header_left closes the dialog, rl_empty refetches, and view_item_click comes from the
        // rows of the adapter, which received this fragment as its listener.
        switch (v.getId()) {
            case R.id.tv_header_left:
                dismiss();
                break;
            case R.id.rl_empty:
                getRemoteData();
                break;
            case R.id.view_item_click:
                // Without a network the row opens nothing; a message is shown and the method
                // returns.
                if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
                    showMessage(AppContextUtil.getContext().getString(R.string.pee_no_network));
                    return;
                }
                // The clicked view's tag must hold an Integer index into mExamResultRecordList.
                int position = (Integer) v.getTag();
                ExamResultRecord examResultRecord = mExamResultRecordList.get(position);
                if (examResultRecord != null) {
                    ExamParamInfo examParamInfo = new ExamParamInfo();
                    // Status, exam id and result id come from the tapped record, and the type
                    // comes from this dialog.
                    examParamInfo.setStatus(examResultRecord.getStatus());
                    examParamInfo.setExamId(examResultRecord.getExamId());
                    examParamInfo.setResultId(examResultRecord.getId());
                    examParamInfo.setType(mType);
                    examParamInfo.setLoginClasz(UserLoginActivity.class);
                    ProblemManager.rebackExam(getActivity(), examParamInfo);
                }
                break;
            default:
                break;
        }
    }

    private void setTabletSize() {
        // Twice the header height is kept as a margin when the dialog has to shrink.
        int twoHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height) * 2;
        int padDialogCommonWidth = getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_width);
        int padDialogCommonHeight = getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_height);
        int statusBarHeight = 0;
        // The status bar height is read from the system "android" dimen resource and stays 0 if
        // that resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The usable height excludes the status bar.
        int height = wm.getDefaultDisplay().getHeight() - statusBarHeight;
        int dialogWidth = padDialogCommonWidth;
        int dialogHeight = padDialogCommonHeight;
        // shrink to fit the screen when the standard size is too large
        if (padDialogCommonWidth > width || padDialogCommonHeight > height) {
            // If either standard dimension is too large, both are derived from the height alone.
            // Example: screen height 800 minus a 24 px status bar gives 776; with a 48 px header,
            // 776 - 96 = 680 high and (int)(680 / 1.2) = 566 wide.
            dialogHeight = height - twoHeaderHeight;
            dialogWidth = (int) (dialogHeight / 1.2);
        }
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }
}
