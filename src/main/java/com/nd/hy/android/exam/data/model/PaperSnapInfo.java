package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Snapshot of a paper: its parts, in order, each naming its questions by id and version.
 */
public class PaperSnapInfo implements Serializable {

    @JsonProperty("unit_id")
    private long mUnitId;

    @JsonProperty("unit_paper_part_snaps")
    private List<UnitPaperPartSnapsItem> mUnitPaperPartSnaps;

    public long getUnitId() {
        return mUnitId;
    }

    public List<UnitPaperPartSnapsItem> getUnitPaperPartSnaps() {
        return mUnitPaperPartSnaps;
    }

    /**
     * One part of the paper; its title heads the part on the answer card.
     */
    public static class UnitPaperPartSnapsItem implements Serializable {

        @JsonProperty("title")
        private String mTitle;

        @JsonProperty("unit_paper_question_snaps")
        private List<UnitPaperQuestionSnapsItem> mUnitPaperQuestionSnaps;

        public String getTitle() {
            return mTitle;
        }

        public List<UnitPaperQuestionSnapsItem> getUnitPaperQuestionSnaps() {
            return mUnitPaperQuestionSnaps;
        }

        public static class UnitPaperQuestionSnapsItem implements Serializable {

            // The question's id, sent back as unit_question_id.
            @JsonProperty("id")
            private long mId;

            @JsonProperty("version")
            private long mVersion;

            public long getId() {
                return mId;
            }

            public long getVersion() {
                return mVersion;
            }
        }
    }
}
