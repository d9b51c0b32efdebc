/*
 * Lays option views out in a vertical column and, in single mode (the default), makes a tap that
 * checks one option uncheck all the others. OptionItemView.performClick toggles the tapped item
 * first and then calls onItemClick, so this group sees the item's new state. Checks set through
 * setChecked bypass this path, so code can leave several items checked.
 */
package com.nd.hy.android.problem.patterns.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical list of {@link OptionItemView}s. In single mode checking one option unchecks the others.
 */
public class OptionItemGroup extends LinearLayout {

    private boolean mSingleMode = true;

    public OptionItemGroup(Context context) {
        this(context, null);
    }

    public OptionItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
    }

    public void addItemView(OptionItemView itemView) {
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called by an item after a tap toggled it.
     */
    void onItemClick(OptionItemView clicked) {
        // When a tap unchecks the item, the others stay as they are, so in single mode a tap can
        // leave no option checked.
        if (mSingleMode && clicked.isChecked()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children that are not OptionItemView are skipped, so other views can be added to
                // the group without being touched.
                if (child != clicked && child instanceof OptionItemView) {
                    ((OptionItemView) child).setChecked(false);
                }
            }
        }
    }
}
