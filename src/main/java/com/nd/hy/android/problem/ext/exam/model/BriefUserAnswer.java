/*
 * Serializable holder for one user answer: a content string plus an optional attachment record,
 * shaped like the JSON sample in the class comment. Getters and setters only read and write
 * fields. Nothing is checked or derived.
 */
package com.nd.hy.android.problem.ext.exam.model;

import java.io.Serializable;

public class BriefUserAnswer implements Serializable {
    /*   "answer":{"content":"<p>测试 测试<\/p>","attachment":{"storeObjectId":1396853,
    "title":"MMEXPORT1415349979119.jpg","absoluteUrl":"..."}}*/
    private String content;
    private BriefAnswerAttach attachment;
    /**
     * Client-side flag with no counterpart in the sample JSON. It holds only what setUploading
     * stores and starts false.
     */
    private boolean uploading;

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BriefAnswerAttach getAttachment() {
        return attachment;
    }

    public void setAttachment(BriefAnswerAttach attachment) {
        this.attachment = attachment;
    }

    /**
     * One attachment entry, mirroring the sample's attachment object: a store object id, a display
     * title and an absolute URL.
     */
    public static class BriefAnswerAttach implements Serializable {
        private int storeObjectId;
        private String title;
        private String absoluteUrl;

        public int getStoreObjectId() {
            return storeObjectId;
        }

        public void setStoreObjectId(int storeObjectId) {
            this.storeObjectId = storeObjectId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAbsoluteUrl() {
            return absoluteUrl;
        }

        public void setAbsoluteUrl(String absoluteUrl) {
            this.absoluteUrl = absoluteUrl;
        }
    }
}
