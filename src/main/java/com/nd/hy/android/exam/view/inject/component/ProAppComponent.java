/*
 * Singleton-scoped Dagger component over DataLayerModule; its inject methods all come from
 * AppComponent.
 */
package com.nd.hy.android.exam.view.inject.component;

import com.nd.hy.android.exam.view.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent {

}
