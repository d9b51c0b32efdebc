/*
 * Singleton-scoped Dagger component over DataClientModule, implemented by DaggerProDataComponent.
 */
package com.nd.hy.android.exam.data.inject.component;

import com.nd.hy.android.exam.data.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataClientModule.class)
public interface ProDataComponent extends DataComponent {
}
