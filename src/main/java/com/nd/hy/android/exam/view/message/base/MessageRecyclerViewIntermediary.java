/*
 * Supplies the header/footer adapter with the message rows: one view type, a count, the item at a
 * position, and view holders. getViewHolder inflates the phone or pad row and caps the title width
 * once per holder. populateViewHolder fills the title, date, summary, red dot and action label for
 * a position. It also tags the row root with an ItemData (jump target plus list index) and
 * attaches the shared click listener, so the owner can tell rows apart on click. The message list
 * is held by reference: setMessages swaps it and addMessage appends into it.
 */
package com.nd.hy.android.exam.view.message.base;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.MessageType;
import com.nd.hy.android.exam.data.model.MessageWrapper;
import com.nd.hy.android.exam.data.utils.DateUtil;
import com.nd.hy.android.exam.view.utils.StringUtil;
import com.nd.hy.android.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

public class MessageRecyclerViewIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<MessageListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The same list instance is returned by getMessages and grown by addMessage, so changes made
     * through either are visible here. Positions index directly into it.
     */
    private List<MessageWrapper.Message> mMessages;
    /**
     * One listener serves every row; the ItemData tag on the row root is what distinguishes the
     * clicked item.
     */
    private View.OnClickListener mOnClickListener;

    public MessageRecyclerViewIntermediary(Context context, List<MessageWrapper.Message> messages, View.OnClickListener onClickListener) {
        mContext = context;
        mMessages = messages;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares view type 0, so holders are recycled across all message types. Each
        // bind must therefore reset whatever it changes.
        return 0;
    }

    @Override
    public MessageListAdapter.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The cast requires the context passed to the constructor to be an Activity; any other
        // Context throws ClassCastException here.
        if(AndroidUtil.isTabletDevice((Activity) mContext)) {
            layoutId = R.layout.list_item_message_pad;
        }
        else {
            layoutId = R.layout.list_item_message;
        }
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        MessageListAdapter.ViewHolder viewHolder = new MessageListAdapter.ViewHolder(itemView);
        //根据屏幕宽度、发布时间的距离设置标题的宽度
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The screen width minus a fixed reserve (320 dp on tablets, 180 dp otherwise) leaves room
        // for the date beside the title. If 180 dp comes to 540 px on a 1080 px wide screen, the
        // title is capped at 540 px. The cap is set only when the holder is created, not on each
        // bind.
        int titleWidth = dm.widthPixels - ResourceUtils.dpToPx(mContext, AndroidUtil.isTabletDevice((Activity) mContext) ? 320f : 180f);
        viewHolder.mTvTitle.setMaxWidth(titleWidth);
        return viewHolder;
    }


    @Override
    public void populateViewHolder(MessageListAdapter.ViewHolder viewHolder, int position) {
        // position must lie within mMessages, or get throws IndexOutOfBoundsException.
        MessageWrapper.Message messageItem = mMessages.get(position);
        handleTitleLogic(viewHolder, messageItem);
        handleCreateTimeLogic(viewHolder, messageItem);
        handleSummaryLogic(viewHolder, messageItem);
        handleRedDotLogic(viewHolder, messageItem);
        handleDetailTitleLogic(viewHolder, messageItem);
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so an empty list produces no message rows.
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    public List<MessageWrapper.Message> getMessages() {
        return mMessages;
    }

    public void setMessages(List<MessageWrapper.Message> messages) {
        this.mMessages = messages;
    }

    /**
     * Appends in place, so the current list must support addAll; a fixed-size or unmodifiable list
     * throws here.
     */
    public void addMessage(List<MessageWrapper.Message> messages)
    {
        this.mMessages.addAll(messages);
    }

    private void handleTitleLogic(MessageListAdapter.ViewHolder viewHolder, MessageWrapper.Message message) {
        setText(viewHolder.mTvTitle, StringUtil.clean(message.getTittle()));
    }

    private void handleCreateTimeLogic(MessageListAdapter.ViewHolder viewHolder, MessageWrapper.Message message) {
        String formatCreateTime = DateUtil.formatOne(message.getCreateTime());
        setText(viewHolder.mTvDate, formatCreateTime);
    }

    private void handleSummaryLogic(MessageListAdapter.ViewHolder viewHolder, MessageWrapper.Message message) {
        setText(viewHolder.mTvSummary, StringUtil.clean(message.getContent()));
        // System messages are limited to three summary lines, while exam and practice messages
        // show the whole summary.
        if (MessageType.isSystemMessage(message.getMessageType())) {
            viewHolder.mTvSummary.setMaxLines(3);
        } else if (MessageType.isExamMessage(message.getMessageType())) {
            viewHolder.mTvSummary.setMaxLines(Integer.MAX_VALUE);
        } else if (MessageType.isPracticeMessage(message.getMessageType())) {
            viewHolder.mTvSummary.setMaxLines(Integer.MAX_VALUE);
        }
    }

    private void handleRedDotLogic(MessageListAdapter.ViewHolder viewHolder, MessageWrapper.Message message) {
        // INVISIBLE rather than GONE keeps the dot's space, so row layout does not shift between
        // read and unread messages.
        viewHolder.mViewRedDot.setVisibility(message.isRead() ? View.INVISIBLE : View.VISIBLE);
    }

    private void handleDetailTitleLogic(MessageListAdapter.ViewHolder viewHolder, MessageWrapper.Message message) {
        TextView tvDetailTitle = viewHolder.mTvDetailTitle;
        int messageType = message.getMessageType();
        // indexOf finds the position through equals, so a message equal to an earlier entry gets
        // that earlier index in its tag.
        int position = mMessages.indexOf(message);
        View rootView = viewHolder.mRoot;
        // The listener is attached before the type checks, so rows whose type has no branch below
        // still receive clicks. For those rows, neither the label nor the tag is set here.
        rootView.setOnClickListener(mOnClickListener);
        // Each matched type sets a label and a jump target. Feedback comments, notices, exam
        // cancellations, practice cancellations and practice endings open the message detail. Exam
        // arrangements, attention notices and score notices open the exam, with score notices
        // getting their own label. Practice arrangements and expirations open the practice.
        if (MessageType.isSystemMessage(messageType)) {
            if (messageType == MessageType.SYS_FEED_BACK_COMMENT.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.message_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.MESSAGE, position));
            } else if (messageType == MessageType.SYS_NOTIFY.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.message_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.MESSAGE, position));
            }
        } else if (MessageType.isExamMessage(messageType)) {
            if (messageType == MessageType.EXAM_ARRANGE.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.exam_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.EXAM, position));
            } else if (messageType == MessageType.EXAM_ATTENTION.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.exam_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.EXAM, position));
            } else if (messageType == MessageType.EXAM_CANCEL.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.message_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.MESSAGE, position));
            } else if (messageType == MessageType.EXAM_SCORE_NOTIFY.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.exam_score_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.EXAM, position));
            }
        } else if (MessageType.isPracticeMessage(messageType)) {
            if (messageType == MessageType.PRACTICE_ARRANGE.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.practice_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.PRACTICE, position));
            } else if (messageType == MessageType.PRACTICE_CANCEL.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.message_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.MESSAGE, position));
            } else if (messageType == MessageType.PRACTICE_END.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.message_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.MESSAGE, position));
            } else if (messageType == MessageType.PRACTICE_EXPIRATION.type()) {
                tvDetailTitle.setText(AppContextUtil.getString(R.string.practice_detail));
                rootView.setTag(new AbsMessageListFragment.ItemData(AbsMessageListFragment.JumpType.PRACTICE, position));
            }
        }
    }

    private void setText(TextView textView, CharSequence string) {
        textView.setText(string);
    }
}
