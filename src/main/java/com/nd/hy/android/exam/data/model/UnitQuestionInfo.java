package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Snapshot of one question. A plain question has one sub item; a group question has one per
 * child, under the complex body and explanation.
 */
public class UnitQuestionInfo implements Serializable {

    @JsonProperty("question_type")
    private int mQuestionType;

    @JsonProperty("complex_body")
    private String mComplexBody;

    @JsonProperty("complex_explanation")
    private String mComplexExplanation;

    @JsonProperty("sub_items")
    private List<SubItemsItem> mSubItems;

    public int getQuestionType() {
        return mQuestionType;
    }

    public String getComplexBody() {
        return mComplexBody;
    }

    public String getComplexExplanation() {
        return mComplexExplanation;
    }

    public List<SubItemsItem> getSubItems() {
        return mSubItems;
    }

    public static class SubItemsItem implements Serializable {

        @JsonProperty("question_type")
        private int mQuestionType;

        @JsonProperty("body")
        private String mBody;

        @JsonProperty("explanation")
        private String mExplanation;

        /**
         * Null when the key is absent (judge questions need none).
         */
        @JsonProperty("options")
        private List<String> mOptions;

        /**
         * 标准答案; for a cloze question a JSON array of ClozeStdAnswer.
         */
        @JsonProperty("answer")
        private String mAnswer;

        public int getQuestionType() {
            return mQuestionType;
        }

        public String getBody() {
            return mBody;
        }

        public String getExplanation() {
            return mExplanation;
        }

        public List<String> getOptions() {
            return mOptions;
        }

        public String getAnswer() {
            return mAnswer;
        }
    }
}
