/*
 * Serializable holder for one option's text, which is set only by the constructor; the no-argument
 * form leaves it null.
 */
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;

/**
 * 选项类
 */
public class Option implements Serializable {

	private String mContent;

	public Option() {
	}

	public Option(String content) {
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}
}
