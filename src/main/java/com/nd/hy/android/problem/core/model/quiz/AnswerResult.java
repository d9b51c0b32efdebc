package com.nd.hy.android.problem.core.model.quiz;

/**
 * 答案结果
 */
public class AnswerResult {
	/**
	 * 未做
	 */
	public static final int UNDO = 0;
	/**
	 * 已做，未知对错
	 */
	public static final int DONE = 1;
	/**
	 * 做对
	 */
	public static final int RIGHT = 2;
	/**
	 * 做错
	 */
	public static final int ERROR = 3;
}
