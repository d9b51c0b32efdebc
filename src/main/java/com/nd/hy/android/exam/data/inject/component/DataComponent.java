/*
 * Static holder for the app's data component; get returns null until init has been called, and a
 * later init replaces it.
 */
package com.nd.hy.android.exam.data.inject.component;

import com.nd.hy.android.exam.data.service.impl.BaseManager;

public interface DataComponent {
	void inject(BaseManager baseManager);

	class Instance {
		private static DataComponent sComponent;

		public static void init(DataComponent component) {
			sComponent = component;
		}

		public static DataComponent get() {
			return sComponent;
		}
	}
}
