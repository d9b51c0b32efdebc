package com.nd.hy.android.problem.core.model.quiz;

/**
 * 试题状态
 */
public class ProblemShowType {

    /**
     * 正常答题型
     */
    public static final int NORMAL_TYPE = 1;

    /**
     * 错题分析型
     */
    public static final int ERROR_ANALYSE_TYPE = 2;

    /**
     * 整卷分析型
     */
    public static final int ALL_ANALYSE_TYPE = 3;


}
