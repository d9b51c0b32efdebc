/*
 * Builds the data-layer Dagger component and installs it in DataComponent.Instance; ExamApp calls
 * init during startup.
 */
package com.nd.hy.android.exam.data;

import com.nd.hy.android.exam.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.exam.data.inject.component.DataComponent;

public class DataLayerManager {

    public static void init(){
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
    }
}
