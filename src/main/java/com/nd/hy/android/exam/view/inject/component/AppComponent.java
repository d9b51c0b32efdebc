package com.nd.hy.android.exam.view.inject.component;

import com.nd.hy.android.exam.view.base.BaseActivity;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.base.TimeService;

public interface AppComponent {
	void inject(BaseActivity activity);

	void inject(BaseFragment fragment);

	void inject(BaseDialogFragment dialogFragment);

	void inject(TimeService service);

	/**
	 * get returns null until ExamApp calls init, and a later init replaces the stored component.
	 */
	class Instance {
		private static AppComponent sComponent;

		public static void init(AppComponent component) {
			sComponent = component;
		}

		public static AppComponent get() {
			return sComponent;
		}
	}
}
