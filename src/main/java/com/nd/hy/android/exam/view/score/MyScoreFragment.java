/*
 * Shows a two-tab "my scores" screen, with a radio group title bar and a ViewPager that are kept
 * in step in both directions. Checking a radio button moves the pager to the matching page without
 * animation. Swiping the pager checks the matching radio button. The pager adapter creates
 * ExerciseScoreListFragment for page 0 and ExamScoreListFragment for page 1 as child fragments.
 * afterCreate wires both listeners through initView.
 */
package com.nd.hy.android.exam.view.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.base.BaseFragment;

/**
 * 我的成绩
 */
public class MyScoreFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener {

    public static final String TAG = MyScoreFragment.class.getName();

    /**
     * Must match the two cases in getTabFragment and the two radio buttons; a larger count would
     * make getItem return null.
     */
    private static final int HEADER_TAB_COUNT = 2;
    @InjectView(R.id.rg_score_title_bar)
    RadioGroup mRgTitleBar;
    @InjectView(R.id.rb_exercise_score)
    RadioButton mRbExerciseScore;
    @InjectView(R.id.rb_exam_score)
    RadioButton mRbExamScore;
    @InjectView(R.id.vp_content)
    ViewPager mVpContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        this.initView();
    }

    private void initView() {
        // The radio listener is attached before the adapter is set, so later checks move the
        // pager.
        mRgTitleBar.setOnCheckedChangeListener(this);
        FragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mVpContent.setAdapter(fragmentPagerAdapter);
        mVpContent
                .addOnPageChangeListener(new FragmentChangedListener());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changePage(checkedId);
    }

    /**
     * The current-item checks break the feedback loop. setCurrentItem triggers onPageSelected,
     * which calls checkButton, and that finds the button already checked and stops.
     */
    private void changePage(int checkedId) {
        if (checkedId == R.id.rb_exercise_score) {
            if (mVpContent.getCurrentItem() != 0) {
                mVpContent.setCurrentItem(0, false);
            }
        } else if (checkedId == R.id.rb_exam_score) {
            if (mVpContent.getCurrentItem() != 1) {
                mVpContent.setCurrentItem(1, false);
            }
        }
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return HEADER_TAB_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already stored for the
            // position, so each tab fragment is normally created once.
            return getTabFragment(position);
        }
    }

    /**
     * 根据索引创建TabFragment
     *
     * @param index 索引
     * @return 对应索引TabFragment
     */
    private Fragment getTabFragment(int index) {
        // An index other than 0 or 1 returns null; getCount keeps the pager within 0..1.
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = new ExerciseScoreListFragment();
                break;
            case 1:
                fragment = new ExamScoreListFragment();
                break;
        }
        return fragment;
    }

    private class FragmentChangedListener extends
            ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passes straight through to the base class and adds nothing.
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Passes straight through to the base class and adds nothing.
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the title bar in step when the user swipes between pages.
            checkButton(position);
        }
    }

    private void checkButton(int position) {
        // setChecked fires onCheckedChanged and then changePage, which sees the pager already at
        // this position and does nothing.
        if (position == 0 && !mRbExerciseScore.isChecked()) {
            mRbExerciseScore.setChecked(true);
        } else if (position == 1 && !mRbExamScore.isChecked()) {
            mRbExamScore.setChecked(true);
        }
    }

}
