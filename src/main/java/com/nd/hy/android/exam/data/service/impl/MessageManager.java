/*
 * Message service that passes list, count and mark-as-read calls through to the server API for the
 * signed-in user. It also keeps a cached MessageWrapper in the local database per user and
 * read-state key. saveToDisk and the disk read build the same selection from isRead, so a null
 * isRead matches only rows saved with a null flag. The Observable versions defer their database
 * work until subscription and report failures through onError.
 */
package com.nd.hy.android.exam.data.service.impl;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.exam.data.model.MessageWrapper;
import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.data.utils.AuthProvider;

import rx.Observable;
import rx.Subscriber;

/**
 * Server access plus a local cache that keeps message wrappers keyed by userId and an optional
 * isRead flag (null for the list of all messages).
 */
public class MessageManager  extends BaseManager implements DataLayer.MessageService {

    @Override
    public Observable<MessageWrapper> getMessageWrapper(Integer[] messageTypes, Boolean isRead, int pageNumber, int pageSize) {
        return getApi().getMessageWrapper(AuthProvider.INSTANCE.getUserId(), messageTypes, isRead, pageNumber, pageSize);
    }

    @Override
    public Observable<MessageWrapper> getDiskMessageWrapper(final Boolean isRead) {
        return Observable.create(new Observable.OnSubscribe<MessageWrapper>() {
            @Override
            public void call(Subscriber<? super MessageWrapper> subscriber) {
                try {
                    subscriber.onStart();
                    long userId = AuthProvider.INSTANCE.getUserId();
                    // In SQL, "= ?" never matches NULL, so a null isRead needs "is null" with the
                    // user id as its only argument. In both branches the argument count matches
                    // the placeholders.
                    String selection = isRead == null ? "userId = ? and isRead is null" : "userId = ? and isRead = ?";
                    Object[] selectionArgs = isRead == null ? new Object[]{userId} : new Object[]{userId, isRead};
                    MessageWrapper messageWrapper = new Select().from(MessageWrapper.class).where(selection, selectionArgs).executeSingle();
                    subscriber.onNext(messageWrapper);
                    subscriber.onCompleted();
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public void saveToDisk(MessageWrapper messageWrapper, Boolean isRead) {
        long userId = AuthProvider.INSTANCE.getUserId();
        String selection = isRead == null ? "userId = ? and isRead is null" : "userId = ? and isRead = ?";
        Object[] selectionArgs = isRead == null ? new Object[]{userId} : new Object[]{userId, isRead};
        // Deleting first means repeated saves under the same key do not pile up rows for it.
        new Delete().from(MessageWrapper.class).where(selection, selectionArgs).execute();
        // The passed wrapper is changed in place: its userId and read flag are overwritten before
        // it is saved, so the caller's object carries the new key afterwards.
        messageWrapper.setUserId(userId);
        messageWrapper.setRead(isRead);
        messageWrapper.save();
    }

    @Override
    public Observable<Void> saveToDiskObserver(final MessageWrapper messageWrapper, final Boolean isRead) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    subscriber.onStart();
                    saveToDisk(messageWrapper, isRead);
                    // Emits one null as the value of the Observable<Void> and then completes. A
                    // failure in saveToDisk skips both and goes to onError.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Void> makeMessageRead(long messageId) {
        // An empty string is sent as the request body. No cached wrapper is updated here, so a
        // stored copy keeps its old read state until saved again.
        return getApi().makeMessageRead(AuthProvider.INSTANCE.getUserId(), messageId, "");
    }

    @Override
    public Observable<Void> makeUserMessageRead() {
        return getApi().makeUserMessageRead(AuthProvider.INSTANCE.getUserId(), "");
    }

    @Override
    public Observable<Integer> getUserMessageCount(Boolean isRead,Integer[] messageTypes) {
        return getApi().getUserMessageCount(AuthProvider.INSTANCE.getUserId(), isRead, messageTypes);
    }
}
