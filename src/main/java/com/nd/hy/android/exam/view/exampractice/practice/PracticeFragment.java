/*
 * Practice screen with two pages, the in-progress and the not-started practice lists, shown in a
 * pager and mirrored by a pair of radio buttons. Swiping fires onPageSelected, which checks the
 * matching button, and checking a button fires onCheckedChanged, which moves the pager without
 * animation. Each side skips its work when the other already matches, so the two listeners do not
 * keep calling each other. The child pages can switch swiping off through callback.
 */
package com.nd.hy.android.exam.view.exampractice.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.home.ISubFragmentListener;
import com.nd.hy.android.exam.view.widget.ControlScrollViewPager;
import com.nd.hy.android.exam.view.widget.SimpleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment：练习列表页面
 */
public class PracticeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, PracticeWrapFragment.ViewPagerScrollable, ISubFragmentListener {

    private static final String TAG = "PracticeFragment";

    @InjectView (R.id.vp_practice_list_container)
    ControlScrollViewPager mViewPager;
    @InjectView (R.id.rg_practice_title_bar)
    RadioGroup mRgTitleBar;
    @InjectView (R.id.rb_processing)
    RadioButton mRbProcessing;
    @InjectView (R.id.rb_not_start)
    RadioButton mRbNotStart;

    /**
     * Matches the two pages built in init: index 0 is processing and index 1 is not started.
     */
    private static final int FRAGMENT_COUNT = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        List<Fragment> fragments = new ArrayList<>();
        // List order fixes the page indices, with START at 0 and NO_START at 1, matching
        // rb_processing and rb_not_start in checkButton and changePage.
        fragments.add(PracticeWrapFragment.newInstance(PracticeWrapFragment.StatusType.START, this));
        fragments.add(PracticeWrapFragment.newInstance(PracticeWrapFragment.StatusType.NO_START, this));

        // Uses the child fragment manager because the pages belong to this fragment.
        SimpleFragmentAdapter simpleFragmentAdapter = new SimpleFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(simpleFragmentAdapter);
        FragmentChangedListener fragmentChangedListener = new FragmentChangedListener();
        mViewPager.addOnPageChangeListener(fragmentChangedListener);
        mRgTitleBar.setOnCheckedChangeListener(this);
    }

    public static Fragment newInstance() {
        return new PracticeFragment();
    }

    private class FragmentChangedListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            checkButton(position);
        }
    }

    private void checkButton(int position){
        // Only a button that is not already checked gets checked. For example, swiping to page 1
        // checks rb_not_start, whose listener then sees current item 1 and does nothing.
        if (position == 0 && !mRbProcessing.isChecked()) {
            mRbProcessing.setChecked(true);
        } else if (position == 1 && !mRbNotStart.isChecked()) {
            mRbNotStart.setChecked(true);
        }
    }

    private void changePage(int radioButtonId){
        if(radioButtonId == R.id.rb_processing){
            if(mViewPager.getCurrentItem() != 0){
                // false skips the scroll animation when a tab is tapped.
                mViewPager.setCurrentItem(0,false);
            }
        }else if(radioButtonId == R.id.rb_not_start){
            if(mViewPager.getCurrentItem() != 1){
                mViewPager.setCurrentItem(1,false);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changePage(checkedId);
    }

    @Override
    public void callback(boolean canScroll) {
        // The page fragments that were given this fragment as their listener call this to turn
        // swiping on or off.
        mViewPager.setScrollable(canScroll);
    }

    /**
     * No work on resume; the pages are built once, in afterCreate.
     */
    @Override
    public void onResumeFg() {

    }
}
