/*
 * Declares how the data layer is built: three methods create the user, exam and message service
 * implementations, and provideDataLayer combines them into one DataLayer. Every method is
 * @Singleton, so within one component each object is created once.
 */
package com.nd.hy.android.exam.view.inject.module;

import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.exam.data.service.impl.MessageManager;
import com.nd.hy.android.exam.data.service.impl.UserManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataLayerModule {

    /**
     * Takes the three services as parameters instead of creating them, so it reuses their
     * singletons.
     */
    @Singleton
    @Provides
    public DataLayer provideDataLayer(DataLayer.UserService userService, DataLayer.ExamService examService, DataLayer.MessageService messageService) {
        return new DataLayer(userService, examService, messageService);
    }

    @Singleton
    @Provides
    public DataLayer.UserService provideUserService() {
        return new UserManager();
    }

    @Singleton
    @Provides
    public DataLayer.ExamService provideExamService() {
        return new ExamManager();
    }

    @Singleton
    @Provides
    public DataLayer.MessageService provideMessageService() {
        return new MessageManager();
    }
}
