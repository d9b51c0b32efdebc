/*
 * Binds one page of messages from JSON and stores it as an ActiveAndroid row, keeping the message
 * list in a single data column flagged as JSON text. The user id and read flag have no
 * @JsonProperty. hasUnreadMessages scans the list for any message whose read_mark is false.
 * Message sorts newest first through compareTo, which turns create times into longs with
 * DateUtil.formatLong.
 */
package com.nd.hy.android.exam.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.exam.data.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "NullableProblems"})
public class MessageWrapper extends Model implements Serializable {
    // No JSON annotation; the row is tied to a user through setUserId.
    @Column(name = "userId")
    private long mUserId;

    @Column(name = "pageSize")
    @JsonProperty("page_size")
    private Integer                 mPageSize;

    @Column(name = "pageNumber")
    @JsonProperty("page_no")
    private Integer                 mPageNumber;

    @Column(name = "totalRecordCount")
    @JsonProperty("total_record_count")
    private Integer                 mTotalRecordCount;

    // A primitive int, unlike the boxed page fields, so a missing total_page_count reads as 0.
    @Column(name = "totalPageCount")
    @JsonProperty("total_page_count")
    private int mTotalPageCount;

    // Boxed, so getRead returns null until a value is set.
    @Column(name = "isRead")
    private Boolean mIsRead;

    // Null when data is absent; hasUnreadMessages guards against that, but getMessageList hands
    // the null on.
    @SuppressWarnings({"UnusedDeclaration", "ConstantConditions"})
    @Column(collection=List.class, element = Message.class, isJsonText = true, name="data")
    @JsonProperty("data")
    private List<Message>           mMessageList;

    public int getTotalPageCount() {
        return mTotalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.mTotalPageCount = totalPageCount;
    }

    public Boolean getRead() {
        return mIsRead;
    }

    public void setRead(Boolean read) {
        mIsRead = read;
    }

    public Integer getPageSize() {
        return mPageSize;
    }

    public void setPageSize(Integer pageSize) {
        mPageSize = pageSize;
    }

    public Integer getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        mPageNumber = pageNumber;
    }

    public Integer getTotalRecordCount() {
        return mTotalRecordCount;
    }

    public void setTotalRecordCount(Integer totalRecordCount) {
        mTotalRecordCount = totalRecordCount;
    }

    public List<Message> getMessageList() {
        return mMessageList;
    }

    public void setMessageList(List<Message> messageList) {
        mMessageList = messageList;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    @Override
    public String toString() {
        return "MessageWrapper{" +
                "mPageSize=" + mPageSize +
                ", mPageNumber=" + mPageNumber +
                ", mTotalRecordCount=" + mTotalRecordCount +
                ", mMessageList=" + mMessageList +
                '}';
    }

    // Returns false for a null or empty list and true as soon as one message has read_mark false;
    // the loop stops at that first unread message.
    public boolean hasUnreadMessages() {
        boolean result = false;
        if (mMessageList != null) {
            for (Message message : mMessageList) {
                if (!message.isRead()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // Not a Model itself; messages are persisted only inside the wrapper's data column.
    public static class Message implements Serializable,Comparable<Message>{

        @JsonProperty("id")
        private int mMessageId;

        @JsonProperty("title")
        private String  mTittle;

        @JsonProperty("content")
        private String  mContent;

        /**
         * Optional extra payload that is null when the key is absent and otherwise carries an exam
         * id.
         */
        @JsonProperty("extra")
        private Extra mExtra;

        /**
         * 消息类型
         */
        @JsonProperty("message_type")
        private int     mMessageType;

        /**
         * A primitive boolean, so a message without read_mark counts as unread in
         * hasUnreadMessages.
         */
        @JsonProperty("read_mark")
        private boolean mIsRead;

        @JsonProperty("create_time")
        private String  mCreateTime;

        public Extra getExtra() {
            return mExtra;
        }

        public void setExtra(Extra extra) {
            mExtra = extra;
        }

        public int getMessageId() {
            return mMessageId;
        }

        public void setMessageId(int messageId) {
            this.mMessageId = messageId;
        }

        public String getTittle() {
            return mTittle;
        }

        public void setTittle(String tittle) {
            this.mTittle = tittle;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        public int getMessageType() {
            return mMessageType;
        }

        public void setMessageType(int messageType) {
            this.mMessageType = messageType;
        }

        public boolean isRead() {
            return mIsRead;
        }

        public void setRead(boolean read) {
            mIsRead = read;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(String createTime) {
            this.mCreateTime = createTime;
        }

        @Override
        public String toString() {
            return "Message{" +
                    "mMessageId=" + mMessageId +
                    ", mTittle='" + mTittle + '\'' +
                    ", mContent='" + mContent + '\'' +
                    ", mMessageType=" + mMessageType +
                    ", mIsRead=" + mIsRead +
                    ", mCreateTime='" + mCreateTime + '\'' +
                    '}';
        }

        // 按创建时间倒序
        @Override
        public int compareTo(Message another) {
            // The other message's time is taken first, which reverses the natural order. With this
            // message at 200 and another at 100, x is 100 and y is 200, so the result is -1 and
            // the newer message sorts ahead. The explicit comparison avoids casting a long
            // difference to int, which could flip the sign.
            long x = DateUtil.formatLong(another.mCreateTime);
            long y = DateUtil.formatLong(mCreateTime);

            return x > y ? 1 : (x < y ? -1 : 0);
        }

        public static class Extra implements Serializable{
            /**
             * A primitive long, so a missing exam_id reads as 0.
             */
            @JsonProperty("exam_id")
            private long examId;

            public long getExamId() {
                return examId;
            }

            public void setExamId(long examId) {
                this.examId = examId;
            }
        }

    }
}
