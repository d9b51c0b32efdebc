/*
 * Pairs a problem context with a director chosen by pattern type to build a ProblemDrama. A null
 * context is rejected before any director is created.
 */
package com.nd.hy.android.problem.patterns;

import com.nd.hy.android.problem.core.BaseDirector;
import com.nd.hy.android.problem.core.ProblemDrama;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.patterns.director.DoExamDirector;

import java.io.Serializable;

public class DramaFactory implements Serializable {

	public static ProblemDrama getProblemDrama(PatternType type , ProblemContext context) {
		if (context == null) {
			throw new IllegalArgumentException("该模式类型没有定义相应的上下文");
		}
		BaseDirector director = getDirector(type);
		if (director == null) {
			throw new IllegalArgumentException("该模式类型没有定义相应的导演");
		}
		return new ProblemDrama(context, director);
	}
	
	/**
	 * Only TYPE_DO_EXAM maps to a director. Every other type yields null, which getProblemDrama
	 * turns into an IllegalArgumentException.
	 */
	private static BaseDirector getDirector(PatternType type) {
		BaseDirector director = null;
		if (type == PatternType.TYPE_DO_EXAM) {
			director = new DoExamDirector();
		}
		return director;
	}

}
