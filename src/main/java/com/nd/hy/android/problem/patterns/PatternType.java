/*
 * Problem pattern modes; DramaFactory supports only TYPE_DO_EXAM.
 */
package com.nd.hy.android.problem.patterns;

public enum PatternType {

    TYPE_DO_EXERCISE,
    TYPE_REBACK_EXERCISE,
    TYPE_WRONG_REDO,
    TYPE_WRONG_REBACK ,
    TYPE_DO_EXAM,
    TYPE_REBACK_EXAM,

}
