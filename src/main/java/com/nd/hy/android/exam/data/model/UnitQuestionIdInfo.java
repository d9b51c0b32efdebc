/*
 * Identifies one question snapshot by its id and version, the pair that
 * ClientApi.getUnitQuestionSnap posts in its body to fetch question content. The static convert
 * overloads build these pairs from a paper snapshot's question items. They produce one output per
 * input, so a converted list keeps its order and length.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitQuestionIdInfo implements Serializable{
    @JsonProperty("unit_question_id")
    private long unitQuestionId;

    @JsonProperty("version")
    private long version;

    public long getUnitQuestionId() {
        return unitQuestionId;
    }

    public void setUnitQuestionId(long unitQuestionId) {
        this.unitQuestionId = unitQuestionId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * A null item still yields an object, with id and version left at 0, so the list overload
     * never inserts null.
     */
    public static UnitQuestionIdInfo convert(PaperSnapInfo.UnitPaperPartSnapsItem.UnitPaperQuestionSnapsItem unitPaperQuestionSnapsItem){
        UnitQuestionIdInfo unitQuestionIdInfo = new UnitQuestionIdInfo();
        if(unitPaperQuestionSnapsItem!=null){
            unitQuestionIdInfo.setVersion(unitPaperQuestionSnapsItem.getVersion());
            unitQuestionIdInfo.setUnitQuestionId(unitPaperQuestionSnapsItem.getId());
        }
        return unitQuestionIdInfo;
    }

    /**
     * A null list gives an empty list, not null. A list of three items, one of them null, yields
     * three entries, and the entry for the null item reads 0/0.
     */
    public static List<UnitQuestionIdInfo> convert(List<PaperSnapInfo.UnitPaperPartSnapsItem.UnitPaperQuestionSnapsItem>  unitPaperQuestionSnapsItemList){
        List<UnitQuestionIdInfo> unitQuestionIdInfoList = new ArrayList<>();
        if(unitPaperQuestionSnapsItemList != null){
            for (PaperSnapInfo.UnitPaperPartSnapsItem.UnitPaperQuestionSnapsItem unitPaperQuestionSnapsItem : unitPaperQuestionSnapsItemList){
                UnitQuestionIdInfo unitQuestionIdInfo = convert(unitPaperQuestionSnapsItem);
                unitQuestionIdInfoList.add(unitQuestionIdInfo);
            }
        }
        return unitQuestionIdInfoList;
    }
}
