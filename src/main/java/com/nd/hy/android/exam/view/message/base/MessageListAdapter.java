/*
 * Adapter for the message lists. The layout manager and the row intermediary go to the
 * header/footer base adapter, which takes row counts, view types and binding from the
 * intermediary. The nested ViewHolder binds its row views in its constructor, so its fields are
 * usable as soon as it is created. isTablet classifies a screen by its physical diagonal.
 */
package com.nd.hy.android.exam.view.message.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.RecyclerViewHeaderFooterAdapter;

public class MessageListAdapter extends RecyclerViewHeaderFooterAdapter {

    public MessageListAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary recyclerViewIntermediary) {
        super(layoutManager, recyclerViewIntermediary);
    }

    /**
     * Converts the pixel diagonal to inches by dividing by 160 × density. For example, 1080 × 1920
     * at density 3 gives a diagonal of about 2203 px, and 2203 / 480 ≈ 4.6 inches, which is below
     * 6, so the result is false.
     */
    public static boolean isTablet(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
        double screenSize = x / (160 * dm.density);
        return (screenSize >= 6);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_title)
        public TextView mTvTitle;
        @InjectView(R.id.tv_date)
        public TextView mTvDate;
        @InjectView(R.id.tv_summary)
        public TextView mTvSummary;
        @InjectView(R.id.tv_detail_title)
        public TextView mTvDetailTitle;
        @InjectView(R.id.view_red_dot)
        public View mViewRedDot;
        @InjectView(R.id.root_list_item)
        public View mRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
