package com.nd.hy.android.problem.ext.exam.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a cloze question's standard answer, parsed by Gson from the server's JSON array,
 * e.g. {"type":"text","index":[1,2],"value":["a","b"]}: the blanks it covers and the values
 * accepted there. Mirrors ClozeAnswer.SubClozeAnswer.
 */
public class ClozeStdAnswer {

    private String type;
    private List<Integer> index = new ArrayList<Integer>();
    private List<String> value = new ArrayList<String>();

    public String getType() {
        return type;
    }

    public List<Integer> getIndex() {
        return index;
    }

    public List<String> getValue() {
        return value;
    }
}
