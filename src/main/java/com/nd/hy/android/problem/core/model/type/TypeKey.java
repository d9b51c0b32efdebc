package com.nd.hy.android.problem.core.model.type;

/**
 * 题型键值
 */
public enum TypeKey {
	/**
	 * 单选
	 */
	SINGLE,
	/**
	 * 多选
	 */
	MULTI,
	/**
	 * 判断
	 */
	JUDGE,
	/**
	 * 填空
	 */
	CLOZE,
	/**
	 * 简答
	 */
	BRIEF,
	/**
	 * 试题组
	 */
	GROUP;

}
