/*
 * The mode a problem session opens in: normal answering or whole-paper review.
 */
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;

public enum ShowStatus implements Serializable {
    /**
     * 正常答题
     */
    NORMAL_PAGE,

    /**
     * 整卷分析
     */
    REBACK_PAGE;
}
