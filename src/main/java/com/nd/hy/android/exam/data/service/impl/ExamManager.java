/*
 * Exam data service that sends most calls straight to the server API from BaseManager. Where no
 * user id is passed in, calls are scoped to the signed-in user from AuthProvider. Three list
 * methods also refresh a local ActiveAndroid cache. On the first page only, their doOnNext tags
 * each returned item with the user id and the requested type (and status), then writes the list
 * through a ModelDao scoped to that key; the examinee and result lists first delete the rows
 * already stored under the key. The disk methods read stored rows back lazily, running their query
 * on each subscription. Cache writes and the result event run inside doOnNext, so they happen only
 * when a response is emitted to a subscriber.
 */
package com.nd.hy.android.exam.data.service.impl;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.CreateExamReqBody;
import com.nd.hy.android.exam.data.model.ExamDetail;
import com.nd.hy.android.exam.data.model.ExamExamineeInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.model.ExamResultStatistics;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.data.model.PaperAndQuestionEntry;
import com.nd.hy.android.exam.data.model.PaperSnapInfo;
import com.nd.hy.android.exam.data.model.QuestionResult;
import com.nd.hy.android.exam.data.model.ScoreInfo;
import com.nd.hy.android.exam.data.model.ScoreInfoItem;
import com.nd.hy.android.exam.data.model.UnitQuestionIdInfo;
import com.nd.hy.android.exam.data.model.UnitQuestionInfo;
import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Holds no fields. Inside each doOnNext the user id is read again from AuthProvider when the
 * response arrives, not captured when the method was called.
 */
public class ExamManager extends BaseManager implements DataLayer.ExamService {

    @Override
    public Observable<List<ExamResultRecord>> getExamResultRecord(long examId) {
        // Result records of one exam for the signed-in user, with no caching.
        return getApi().getExamResultRecord(AuthProvider.INSTANCE.getUserId(), examId);
    }

    @Override
    public Observable<ScoreInfo> getScoreList(final int type, final int pageNo, final int pageSize) {
        // Status filters sent to the server. Every type asks for the to-be-marked, marked and
        // published statuses; practice also asks for the starting one.
        List<Integer> statusesList = new ArrayList<>();
        statusesList.add(ExamStatuses.STATUS_TOBE_MARK);
        statusesList.add(ExamStatuses.STATUS_MARKED);
        statusesList.add(ExamStatuses.STATUS_PUBLISHED);

        Observable<ScoreInfo> scoreInfoObservable=null;
        // Practice uses the exercise score endpoint and every other type uses the exam score
        // endpoint. Both sort by id, descending.
        if(type==ExamStatuses.TYPE_PRACTICE){
            statusesList.add(ExamStatuses.STATUS_STARTING);
            scoreInfoObservable =  getApi().getExerciseScoreList(AuthProvider.INSTANCE.getUserId(), type, statusesList, pageNo, pageSize, "id", "desc");
        }else{
            scoreInfoObservable =  getApi().getExamScoreList(AuthProvider.INSTANCE.getUserId(), type, statusesList, pageNo, pageSize, "id", "desc");
        }
        // When the API yields no Observable, callers get null back rather than an error stream, so
        // they must check for a null return as well as handle onError.
        if(scoreInfoObservable==null){
            return  null;
        }
        return scoreInfoObservable.doOnNext(new Action1<ScoreInfo>() {
            @Override
            public void call(ScoreInfo scoreInfo) {
                // Only page 0 writes to the cache. Later pages go back to the caller untouched, so
                // the stored rows always come from a first-page response.
                if(pageNo==0){
                    List<ScoreInfoItem> scoreItemList = null;
                    if(scoreInfo!=null){
                        scoreItemList = scoreInfo.getData();
                    }
                    if(scoreItemList!=null){
                        ScoreInfoItem scoreInfoItem;
                        for(int i=0; i<scoreItemList.size();i++){
                            scoreInfoItem = scoreItemList.get(i);
                            // Tagging each item with the current user and the requested type lets
                            // the rows be found later by the same key the DAO below is scoped to.
                            scoreInfoItem.setUserId(AuthProvider.INSTANCE.getUserId());
                            scoreInfoItem.setType(type);
                            try {
                                // If serializing the nested exam info to JSON fails, the stack
                                // trace is printed and the loop goes on. That item's exam info
                                // string is not updated, while the other items are still written.
                                scoreInfoItem.setExamInfoString(ObjectMapperUtils.getMapperInstance().writeValueAsString(scoreInfoItem.getExamInfo()));
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    //更新当前内容到数据库中
                    ProviderCriteria pc = new ProviderCriteria();
                    pc.addEq("userId", AuthProvider.INSTANCE.getUserId());
                    pc.addEq("type", type);
                    // The DAO's where clause is built from the same userId and type values the
                    // items were tagged with, so the write is limited to this user's rows for this
                    // type.
                    ModelDao<ScoreInfoItem> dao = new ModelDao<ScoreInfoItem>(ScoreInfoItem.class, pc.getWhereClause(), pc.getWhereParams());
                    dao.updateList(scoreItemList, 0);
                }
            }
        });
    }

    @Override
    public Observable<ExamResultRecord> createExamResults(long userId, long examId) {
        // Unlike most methods here, the user id comes from the argument rather than from
        // AuthProvider.
        CreateExamReqBody createExamReqBody = new CreateExamReqBody();
        createExamReqBody.setExamId(examId);
        createExamReqBody.setUserId(userId);
        return getApi().createExamResults(createExamReqBody);
    }

    @Override
    public Observable<ExamResultRecord> submitResults(long resultId) {
       // A non-null record is posted as a sticky NOTIFY_EXAM_RESULT event, so a subscriber that
       // registers later still gets the latest one. A null record posts nothing.
       return getApi().submitResults(resultId, "").doOnNext(new Action1<ExamResultRecord>() {
            @Override
            public void call(ExamResultRecord examResultRecord) {
            if (examResultRecord != null) {
                EventBus.postEventSticky(Events.NOTIFY_EXAM_RESULT, examResultRecord);
            }
            }
        });
    }

    @Override
    public Observable<Void> saveResults(long resultId, List<QuestionResult> data) {
        // Unlike submitResults, this posts no event and touches no local cache.
        return getApi().saveResults(resultId, data);
    }

    @Override
    public Observable<ExamInfo> getExamInfo(long examId) {
        return getApi().getExamInfo(examId);
    }

    @Override
    public Observable<List<ExamResultStatistics>> getExamResultInfo(long userId, List<Long> examIds) {
        return getApi().getExamResultInfo(userId, examIds);
    }

    @Override
    public Observable<List<ExamResultStatistics>> getExamineeList(long userId, List<Long> examIds) {
        return getApi().getExamineeList(userId, examIds);
    }

    @Override
    public Observable<PaperSnapInfo> getExamPaperSnap(long resultId) {
        return getApi().getExamPaperSnap(resultId);
    }

    @Override
    public Observable<List<UnitQuestionInfo>> getUnitQuestionSnap(long unitId, List<UnitQuestionIdInfo> questionInfoList) {
        return getApi().getUnitQuestionSnap(unitId,questionInfoList);
    }

    /**
     * 获取快照及其结果
     */
    @Override
    public Observable<PaperAndQuestionEntry> getPaperSnapAndQuestionResult(long resultId) {

        return getApi().getPaperSnapAndQuestionResult(resultId);
    }


    @Override
    public Observable<ExamExamineeInfoWrapper> getExamExamineeInfoWrraper(final Integer[] type, final Integer[] status, final int pageNumber, final int pageSize) {
        // The list is sorted by endDate, ascending. The type and status arrays go to the API
        // whole, but only their first elements tag and key the cached rows. On page 0 with a
        // non-null list, both arrays therefore need at least one element. For example, type {1, 2}
        // and status {3} send both types as filters, yet every cached row is stored as type 1,
        // status 3.
        return getApi().getExamExamineeInfoWrraper(AuthProvider.INSTANCE.getUserId(), type,status, pageNumber, pageSize, "endDate", "asc").doOnNext(new Action1<ExamExamineeInfoWrapper>() {
            @Override
            public void call(ExamExamineeInfoWrapper examExamineeInfoWrraper) {
                if (examExamineeInfoWrraper != null) {
                    List<ExamExamineeInfoWrapper.ExamExamineeInfo> examExamineeInfoList = examExamineeInfoWrraper.getExamExamineeInfoList();
                    if(examExamineeInfoList!=null && pageNumber==0){
                        for (int i = 0; i < examExamineeInfoList.size(); i++) {
                            ExamExamineeInfoWrapper.ExamExamineeInfo examExamineeInfo = examExamineeInfoList.get(i);
                            examExamineeInfo.setUserId(AuthProvider.INSTANCE.getUserId());
                            examExamineeInfo.setType(type[0]);
                            examExamineeInfo.setStatus(status[0]);
                        }
                        // Rows for this user, status and type are deleted before the new list is
                        // written. Items that dropped off the server's first page therefore do not
                        // stay in the cache.
                        new Delete().from(ExamExamineeInfoWrapper.ExamExamineeInfo.class).where("userId=? and status=? and type=?", AuthProvider.INSTANCE.getUserId(), status[0], type[0]).execute();
                        ProviderCriteria pc = new ProviderCriteria();
                        pc.addEq("userId", AuthProvider.INSTANCE.getUserId());
                        pc.addEq("status", status[0].intValue());
                        pc.addEq("type", type[0].intValue());
                        ModelDao<ExamExamineeInfoWrapper.ExamExamineeInfo> dao = new ModelDao<ExamExamineeInfoWrapper.ExamExamineeInfo>(ExamExamineeInfoWrapper.ExamExamineeInfo.class, pc.getWhereClause(), pc.getWhereParams());
                        dao.updateList(examExamineeInfoList, 0);
                    }
                }
            }
        });
    }

    @Override
    public Observable<ExamResultInfoWrapper> getExamResultInfoWrapper(final Integer[] type, final Integer[] status, final int pageNumber, final int pageSize, final String orderBy,final String order) {
        // Same first-page cache refresh as the examinee list, but the caller picks the sort field
        // and direction. getLocalExamResultInfoList reads these rows back by the same userId,
        // type[0] and status[0] key.
        return getApi().getExamResultInfoWrapper(AuthProvider.INSTANCE.getUserId(), type,status, pageNumber, pageSize, orderBy, order).doOnNext(new Action1<ExamResultInfoWrapper>() {
            @Override
            public void call(ExamResultInfoWrapper examResultInfoWrapper) {
                if (examResultInfoWrapper != null) {
                    List<ExamResultInfoWrapper.ExamResultInfo> examResultInfoList = examResultInfoWrapper.getExamResultInfoList();
                    if(examResultInfoList!=null && pageNumber==0){
                        for (int i = 0; i < examResultInfoList.size(); i++) {
                            ExamResultInfoWrapper.ExamResultInfo examResultInfo = examResultInfoList.get(i);
                            examResultInfo.setUserId(AuthProvider.INSTANCE.getUserId());
                            examResultInfo.setType(type[0]);
                            examResultInfo.setStatus(status[0]);
                        }
                        // Clearing the key first means the cache for this user, status and type
                        // holds only the latest first page.
                        new Delete().from(ExamResultInfoWrapper.ExamResultInfo.class).where("userId=? and status=? and type=?", AuthProvider.INSTANCE.getUserId(), status[0], type[0]).execute();
                        ProviderCriteria pc = new ProviderCriteria();
                        pc.addEq("userId", AuthProvider.INSTANCE.getUserId());
                        pc.addEq("status", status[0].intValue());
                        pc.addEq("type", type[0].intValue());
                        ModelDao<ExamResultInfoWrapper.ExamResultInfo> dao = new ModelDao<ExamResultInfoWrapper.ExamResultInfo>(ExamResultInfoWrapper.ExamResultInfo.class, pc.getWhereClause(), pc.getWhereParams());
                        dao.updateList(examResultInfoList, 0);
                    }
                }
            }
        });
    }


    @Override
    public Observable<ExamDetail> getNetExamDetail(long examId) {
        // Fetches from the network and stores nothing; getDiskExamDetail reads the local table
        // instead.
        return getApi().getExamDetail(examId);
    }

    @Override
    public Observable<ExamDetail> getDiskExamDetail(final long examId) {
        // Observable.create defers the query until subscription and runs it on the subscribing
        // thread, so callers choose the thread with subscribeOn. Because the query runs again on
        // each subscription, every subscriber sees the current table.
        return Observable.create(new Observable.OnSubscribe<ExamDetail>() {
            @Override
            public void call(Subscriber<? super ExamDetail> subscriber) {
                try {
                    subscriber.onStart();
                    // Looks up one row by current user and exam id. executeSingle yields null when
                    // nothing matches, so a subscriber may receive null followed by completion.
                    ExamDetail examDetail = new Select().from(ExamDetail.class).where("userId = ? and examId = ?", AuthProvider.INSTANCE.getUserId(), examId).executeSingle();
                    subscriber.onNext(examDetail);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure, including a database error, goes to onError instead of being
                    // thrown to the code that subscribed.
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<List<ExamResultInfoWrapper.ExamResultInfo>> getLocalExamResultInfoList(final Integer[] type, final Integer[] status) {
        return Observable.create(new Observable.OnSubscribe<List<ExamResultInfoWrapper.ExamResultInfo>>() {
            @Override
            public void call(Subscriber<? super List<ExamResultInfoWrapper.ExamResultInfo>> subscriber) {
                try {
                    subscriber.onStart();
                    // Reads the rows that getExamResultInfoWrapper cached for the current user and
                    // the first type and status. An empty array throws
                    // ArrayIndexOutOfBoundsException inside the try, which reaches the subscriber
                    // through onError.
                    ProviderCriteria pc = new ProviderCriteria();
                    pc.addEq("userId", AuthProvider.INSTANCE.getUserId());
                    pc.addEq("type", type[0].intValue());
                    pc.addEq("status", status[0].intValue());
                    List<ExamResultInfoWrapper.ExamResultInfo> list = new Select().from(ExamResultInfoWrapper.ExamResultInfo.class).where(pc.getWhereClause(),pc.getWhereParams()).execute();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }


}
