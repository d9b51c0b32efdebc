/*
 * Wraps a PopupWindow that shows the answer card grid and turns taps on its cells into
 * question-change events. The constructor builds the window (a fixed-width side panel on tablets,
 * a full-screen panel on phones), then finds the grid and fills it through refreshList. show
 * anchors the window below a view and scrolls to the current position, and phones play a circular
 * reveal on the content's first layout. Cell taps arrive in onClick because this object is passed
 * to each adapter as its click listener, and each dismissal is reported back through the notify
 * listener.
 */
package com.nd.hy.android.problem.ext.exam.view.card;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.problem.core.event.EventKey;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.ext.exam.R;
import com.nd.hy.android.problem.ext.exam.view.circlereveal.animation.SupportAnimator;
import com.nd.hy.android.problem.ext.exam.view.circlereveal.animation.ViewAnimationUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * 显示答题卡
 */
public class AnswerCardPopupWindow implements View.OnClickListener {

    /**
     * Passed to the reveal animator's setDuration.
     */
    private static final int REVEAL_ANIMATE_DURATION = 300;
    private PopupWindow mPpwAnswerCard;

    private StickyGridHeadersGridView mGvAnswerCard;

    private ProblemContext mProblemContext;

    private FragmentActivity mActivity;

    private NotifyListener mNotifyListener;

    /**
     * -1 means the position is not yet known; refreshList then takes the index from the notify
     * listener.
     */
    private int mCurrentPosition = -1;

    private View mRootView;

    private SupportAnimator mRevealAnimator;

    private boolean mTablet;

    private View mViewPadDivider;

    public AnswerCardPopupWindow(FragmentActivity activity, NotifyListener notifyListener, ProblemContext problemContext, int currentPosition) {
        mActivity = activity;
        mNotifyListener = notifyListener;
        mProblemContext = problemContext;
        mCurrentPosition = currentPosition;
        initPopupWindow();
        initView();
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * Must run before initView, which relies on mRootView and mTablet set here.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (AndroidUtil.isTabletDevice(mActivity)) {
            mRootView = inflater.inflate(R.layout.pbm_ppw_answer_card_pad, null);
            mTablet = true;
            mPpwAnswerCard = new PopupWindow(mRootView, mActivity.getResources().getDimensionPixelSize(R.dimen.answer_card_pad_width), ViewGroup.LayoutParams.MATCH_PARENT);
            // On tablets, a background drawable together with outside-touchable lets a tap outside
            // the panel dismiss it. The phone branch sets neither.
            mPpwAnswerCard.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
            mPpwAnswerCard.setOutsideTouchable(true);
        } else {
            mRootView = inflater.inflate(R.layout.pbm_ppw_answer_card, null);
            mPpwAnswerCard = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mPpwAnswerCard.setContentView(mRootView);
        mPpwAnswerCard.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_ANSWER_CARD_DISMISS));
            }
        });

        // On phones only, the listener removes itself on its first call. The reveal therefore runs
        // once, on the first layout pass of the content view, and later layout passes do not
        // restart it.
        if (!AndroidUtil.isTabletDevice(mActivity))
            mPpwAnswerCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mPpwAnswerCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    executeEnterAnimation();
                }
            });
    }

    private void initView() {
        // The divider is looked up and shown only on tablets, so mViewPadDivider stays null on
        // phones.
        if (mTablet) {
            mViewPadDivider = mRootView.findViewById(R.id.view_divider);
            mViewPadDivider.setVisibility(View.VISIBLE);
        }
        mGvAnswerCard = (StickyGridHeadersGridView) mRootView.findViewById(R.id.gv_answer_card);
        refreshList();
    }

    public void refreshList() {
        // A synthetic ACTION_CANCEL clears any touch in progress on the grid before its adapter is
        // replaced, so that touch does not carry over to the new adapter's views.
        mGvAnswerCard.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // When the context has no questions, the grid keeps its previous adapter and visibility.
        // Otherwise a new adapter is built on each call, so it rereads the section lists and marks
        // mCurrentPosition as current.
        if (mProblemContext.getCurrentCount() > 0) {
            if (mCurrentPosition < 0) {
                mCurrentPosition = mNotifyListener.getCurrentIndex();
            }
            mGvAnswerCard.setVisibility(View.VISIBLE);
            AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(mActivity, mProblemContext, this, mCurrentPosition);
            mGvAnswerCard.setAdapter(answerCardAdapter);
        }
    }

    public void show(View parentView) {
        if (mTablet) {
            mPpwAnswerCard.setAnimationStyle(R.style.AnimFromRight);
            mPpwAnswerCard.showAsDropDown(parentView, 0, 0);
        } else {
            ImageView ivTriangle = (ImageView) mRootView.findViewById(R.id.tv_triangle);
            if (ivTriangle != null) {
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ivTriangle.getLayoutParams();
                // Centres the triangle under the anchor. With anchor left 100, width 60 and
                // triangle width 20, the margin is 100 + 30 - 10 = 120.
                llp.leftMargin = parentView.getLeft() + (parentView.getWidth() / 2) - (int) (mActivity.getResources().getDimension(R.dimen.pbm_answer_card_triangle_width) / 2);
                ivTriangle.setLayoutParams(llp);
            }
            mPpwAnswerCard.setAnimationStyle(R.style.NoAnim);
            // Shifting the window up by the triangle height makes the triangle overlap the
            // anchor's bottom edge.
            mPpwAnswerCard.showAsDropDown(parentView, 0, (int) (-1 * mActivity.getResources().getDimension(R.dimen.pbm_answer_card_triangle_height)));
        }

        // Runs after showing, so the grid opens at the current cell.
        mGvAnswerCard.setSelection(mCurrentPosition);
        mGvAnswerCard.smoothScrollToPosition(mCurrentPosition);

    }

    public void executeEnterAnimation() {
        // Returning early while a reveal is running keeps two reveals from overlapping.
        if (mRevealAnimator != null && mRevealAnimator.isRunning()) {
            return;
        }

        float maxRadius = (float) Math.sqrt(mRootView.getWidth() * mRootView.getWidth() + mRootView.getHeight() * mRootView.getHeight());
        float startRadius = 0;
        ImageView imageView = (ImageView) mRootView.findViewById(R.id.tv_triangle);
        View view = mRootView.findViewById(R.id.rl_answer_card);

        // The reveal grows from the horizontal centre of the card body's top edge, for example
        // (360, 20) for a 720-wide body at top 20. Its radius grows from 0 to the root view's
        // height.
        Point startPoint = new Point(view.getWidth() / 2, view.getTop());
        SupportAnimator revealAnimator = createRevelAnimator(view, startPoint, startRadius, mRootView.getHeight());
        revealAnimator.start();
        mRevealAnimator = revealAnimator;
    }

    /**
     * Builds, but does not start, a circular reveal on v with the fast-out-slow-in interpolator
     * and the fixed duration.
     */
    public SupportAnimator createRevelAnimator(View v, Point startPoint, float startRadius, float finalRadius) {
        SupportAnimator circularReveal = ViewAnimationUtils
                .createCircularReveal(v, startPoint.x, startPoint.y, startRadius,
                        finalRadius);
        circularReveal.setInterpolator(new FastOutSlowInInterpolator());
        circularReveal.setDuration(REVEAL_ANIMATE_DURATION);
        return circularReveal;
    }


    public PopupWindow getAnswerCardPopupWindow() {
        return mPpwAnswerCard;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_answer_card_item) {
            // The tag is the flat grid position set by AnswerCardAdapter.getView. It is sent as
            // KEY_INDEX without being mapped to a question index, and it is also kept so the next
            // refreshList highlights it.
            int position = (Integer) v.getTag();
            mCurrentPosition = position;
            mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_QUESTION_CHANGE, Arguments.create()
                            .putInt(EventKey.KEY_INDEX, position)
                            .get()
            ));
            // Dismissing fires the dismiss listener, so ON_ANSWER_CARD_DISMISS is sent after the
            // question-change event.
            mPpwAnswerCard.dismiss();
        }

    }
}
