/*
 * Shows the detail page of one exam or practice inside a dialog. newInstance packs the exam id,
 * type and an optional result flag into the arguments. afterCreate reads them back and swaps the
 * matching detail fragment into the container, and onActivityCreated then sizes the dialog window.
 * Phones get a full-screen window with a transparent background; tablets get a window of fixed
 * proportions with a rounded-corner background on the root view.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.exam.view.exampractice.exam.ExamDetailFragment;
import com.nd.hy.android.exam.view.exampractice.practice.PracticeDetailFragment;

public class PracticeExamDetailDialogFragment extends BaseDialogFragment {

    public static final String TAG = PracticeExamDetailDialogFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_single;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // With no arguments the root is still painted white, but no child fragment is added.
        Bundle bundle = getArguments();
        mRootView.setBackgroundColor(Color.WHITE);
        if (bundle != null) {
            long examId = bundle.getLong(BundleKey.EXAM_ID);
            // This is false when the two-argument newInstance was used, since that factory never
            // stores the key and getBoolean then returns its default.
            boolean isShowExamResult  = bundle.getBoolean(BundleKey.IS_SHOW_EXAM_RESULT);
            Fragment fragment = null;
            AbsExamPracticeDetailFragment.Type type = (AbsExamPracticeDetailFragment.Type) bundle.getSerializable(BundleKey.TYPE);
            // A type other than EXAM or PRACTICE, including a missing one, leaves fragment null,
            // so nothing is attached.
            if (type == AbsExamPracticeDetailFragment.Type.EXAM) {
                fragment = ExamDetailFragment.newInstance(examId, isShowExamResult);
            } else if (type == AbsExamPracticeDetailFragment.Type.PRACTICE) {
                fragment = PracticeDetailFragment.newInstance(examId);
            }
            if(fragment != null){
                // replace() drops any child already in fl_container. commitAllowingStateLoss lets
                // the commit go through even after the state has been saved, though the change is
                // then not part of that saved state.
                getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, AbsExamPracticeDetailFragment.TAG).commitAllowingStateLoss();
            }
        }
    }

    public static PracticeExamDetailDialogFragment newInstance(long examId, AbsExamPracticeDetailFragment.Type type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleKey.EXAM_ID, examId);
        bundle.putSerializable(BundleKey.TYPE, type);
        PracticeExamDetailDialogFragment practiceExamDetailDialogFragment = new PracticeExamDetailDialogFragment();
        practiceExamDetailDialogFragment.setArguments(bundle);
        return practiceExamDetailDialogFragment;
    }

    public static PracticeExamDetailDialogFragment newInstance(long examId, AbsExamPracticeDetailFragment.Type type, boolean isShowExamResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleKey.EXAM_ID, examId);
        bundle.putSerializable(BundleKey.TYPE, type);
        bundle.putBoolean(BundleKey.IS_SHOW_EXAM_RESULT , isShowExamResult);
        PracticeExamDetailDialogFragment practiceExamDetailDialogFragment = new PracticeExamDetailDialogFragment();
        practiceExamDetailDialogFragment.setArguments(bundle);
        return practiceExamDetailDialogFragment;
    }
      
    @Override  
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState);
        // Sizing is done here, after super has run, because both sizing methods read
        // getDialog().getWindow().
        setWindowSize();
    }

    public void setWindowSize() {
        if (AndroidUtil.isTabletDevice(getActivity())) {
            setTabletDialogSize();
        } else {
            setPhoneDialogSize();
        }
    }

    public void setPhoneDialogSize() {
        Dialog dialog = getDialog();
        Window win = dialog.getWindow();
        // 一句话搞定~
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // MATCH_PARENT in both directions makes the dialog fill the screen, and the transparent
        // drawable above replaces the window's own background.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setTabletDialogSize() {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Dialog dialog = getDialog();
            Window win = dialog.getWindow();
            win.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The rounded-corner background is set only on tablets; phones keep the white set in
            // afterCreate.
            mRootView.setBackgroundResource(R.drawable.bg_radius_corner_dialog);
            // 获取屏幕宽、高用
            int screenH = dm.heightPixels;
            int screenW = dm.widthPixels;
            // Height is a fixed fraction of the screen height and width is height divided by 1.2.
            // A 1600-pixel-high screen gives (int) 1252.25 = 1252 high and (int) (1252 / 1.2) =
            // 1043 wide.
            int lpHeight = (int) (0.7826564f * screenH);
            int lpWidth = (int) (lpHeight / 1.2f);
            win.setLayout(lpWidth, lpHeight);
        } catch (NullPointerException e) {
            // A null dialog or window ends up here: the stack trace is printed and the window
            // keeps its previous size.
            e.printStackTrace();
        }
    }
}
