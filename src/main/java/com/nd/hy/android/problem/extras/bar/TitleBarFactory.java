/*
 * Keeps one shared ProblemTitleBar in a static field, so whatever the last setProblemTitleBar call
 * stored is what every caller reads.
 */
package com.nd.hy.android.problem.extras.bar;

/**
 * 定义一个用于定制标题栏工厂类
 */
public class TitleBarFactory {

    /*ProblemTitleBar实例对象*/
    private static ProblemTitleBar mProblemTitleBar;

    /**
     * 设置标题栏
     * @param ptb ProblemTitleBar实例对象
     */
    public static void setProblemTitleBar(ProblemTitleBar ptb) {
        mProblemTitleBar = ptb;
    }

    /**
     * 获取标题栏
     * @return ProblemTitleBar实例对象
     */
    public static ProblemTitleBar getProblemTitleBar() {
        // Returns null until a title bar has been set.
        return mProblemTitleBar;
    }

}
