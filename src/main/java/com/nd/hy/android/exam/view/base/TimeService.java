/*
 * Bound service that keeps an estimate of server time: it fetches the server time through
 * DataLayer, then a Counter on its own background thread counts one-second ticks so
 * TimeBinder.getCacheTime can return the last server time plus the elapsed ticks. Every 180 ticks
 * the counter calls the listener, which advances mServerTime and requests a fresh sync; a failed
 * sync or no network schedules a retry after 10 seconds on the main-thread handler. The first
 * successful sync posts a sticky TIME_REFRESH_STICKY event, and onDestroy stops the counter, the
 * pending retry and the request in flight.
 */
package com.nd.hy.android.exam.view.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ServerTime;
import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.view.inject.component.AppComponent;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TimeService extends Service {
    /**
     * 同步失败后延迟重试的间隔，暂定为10秒
     */
    private static final int REFRESH_RETRY_INTERVAL = 1000*10;
    /**
     * 180秒同步一次
     */
    private static final int REFRESH_TIME_INTERVAL = 1000 * 180;
    /**
     * 最近一次同步得到的服务器时间
     */
    private long mServerTime;
    /**
     * Created on the first successful sync and reused afterwards; null before then and after
     * onDestroy.
     */
    private Counter mCounter;
    private TimeBinder mTimeBinder;
    private Handler mHandler;
    /** The sync request in flight, released at destroy. */
    private Subscription mSubscription;
    /**
     * Guards the sticky event so it is posted once per service instance.
     */
    private boolean bFirst = true;
    public Runnable mRefreshRunnable = new Runnable() {
        @Override public void run() {
            // Without a network the attempt is deferred; removing callbacks first keeps at most
            // one retry queued.
            if (!NetStateManager.onNet2()) {
                mHandler.removeCallbacks(mRefreshRunnable);
                mHandler.postDelayed(mRefreshRunnable, REFRESH_RETRY_INTERVAL);
            } else {
                mTimeBinder.refreshTime();
            }
        }
    };

    @Nullable @Override public IBinder onBind(Intent intent) {
        return mTimeBinder;
    }

    @Override public void onCreate() {
        super.onCreate();
        mTimeBinder = new TimeBinder();
        mHandler = new Handler();
        // The first sync is posted rather than run inline, so it starts after onCreate returns.
        mHandler.post(mRefreshRunnable);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mCounter != null) {
            mCounter.stop();
            mCounter = null;
        }
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    public class TimeBinder extends Binder {
        public long getCacheTime() {
            Counter counter = mCounter;
            // Before the first sync there is no counter, so the device clock is returned;
            // afterwards, with server time T and 45 ticks of 1000 ms, the result is T + 45000.
            return counter != null ? mServerTime + (counter.getInterval() * counter.getCount()) : System.currentTimeMillis();
        }

        public void refreshTime() {
            // Answers arrive on the main thread, and none after onDestroy released the request.
            mSubscription = mDataLayer.getUserService().getServerTime().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ServerTime>() {
                @Override public void call(ServerTime serverTime) {
                    // Each answer replaces the estimate and restarts the counter from zero,
                    // discarding ticks counted since the previous sync.
                    mServerTime = serverTime.getServerTimeLong();
                    if (mCounter == null) {
                        mCounter = new Counter();
                        // The listener is attached once, when the counter is first created.
                        mCounter.setOnRefreshListener(mOnRefreshListener);
                    }
                    mCounter.start();

                    if(bFirst) {
                        bFirst = false;
                        EventBus.postEventSticky(Events.TIME_REFRESH_STICKY,new Object());
                    }

                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    // On failure the counter keeps ticking from the previous sync while a retry is
                    // queued 10 seconds out.
                    mHandler.removeCallbacks(mRefreshRunnable);
                    mHandler.postDelayed(mRefreshRunnable, REFRESH_RETRY_INTERVAL);
                }
            });
        }
    }

    /**
     * Tick counter that runs on its own HandlerThread, incrementing count every interval
     * milliseconds while its status is START.
     */
    static class Counter {
        private static final int RESET = 0;
        private static final int START = 1;
        private static final int STOP = 2;

        private TimerRunnable mRunnable;
        private Handler mCounterHandler;
        private HandlerThread mHandlerThread;
        private int count = 0;
        private int interval = 1000;
        private OnRefreshListener mOnRefreshListener;
        private int mStatus;

        private void start() {
            // A thread that stop or the runnable has quit and cleared is replaced with a fresh
            // one.
            if (mHandlerThread == null || !mHandlerThread.isAlive()) {
                mHandlerThread = new HandlerThread("TimeThread");
                mHandlerThread.start();
            }
            if (mCounterHandler == null) {
                mCounterHandler = new Handler(mHandlerThread.getLooper());
            }
            if (mRunnable == null) {
                mRunnable = new TimerRunnable();
            }
            //处理在多次counter.start以后counter自增的逻辑。
            mCounterHandler.removeCallbacks(mRunnable);
            // Restarting zeroes the count, so elapsed time is measured from the arrival of the
            // latest sync.
            reset();
            mStatus = START;
            mCounterHandler.postDelayed(mRunnable, interval);
        }

        private void stop() {
            // Stop drops the handler and quits the thread; a later start rebuilds both.
            mStatus = STOP;
            if (mCounterHandler != null) {
                mCounterHandler.removeCallbacks(mRunnable);
                mCounterHandler = null;
            }
            if (mHandlerThread != null) {
                mHandlerThread.quit();
                mHandlerThread = null;
            }
        }


        private void reset() {
            mStatus = RESET;
            count = 0;
        }

        public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
            this.mOnRefreshListener = onRefreshListener;
        }

        public int getCount() {
            return count;
        }

        public int getInterval() {
            return interval;
        }

        public boolean isStart() {
            return mStatus == START;
        }

        public boolean isStop() {
            return mStatus == STOP;
        }

        public boolean isReset() {
            return mStatus == RESET;
        }

        class TimerRunnable implements Runnable {
            @Override public void run() {
                if (mCounterHandler != null) {
                    if (isStart()) {
                        count++;
                        if (mOnRefreshListener != null) {
                            // With interval 1000, tick 180 gives 180000 >= 180000, so refresh
                            // fires, and count restarts at 0.
                            if ((count * interval) >= REFRESH_TIME_INTERVAL) {
                                mOnRefreshListener.onRefresh();
                                count = 0;
                            }
                        }
                        // Each tick schedules the next one, so the chain stays alive only while
                        // the status stays START.
                        mCounterHandler.postDelayed(mRunnable, getInterval());
                    } else {
                        // A tick that finds any other status tears down the runnable, handler and
                        // thread itself.
                        mRunnable = null;
                        mCounterHandler = null;
                        mHandlerThread.quit();
                        mHandlerThread = null;
                    }
                }
            }
        }
    }

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {

        @Override public void onRefresh() {
            // The 180000 ms just counted are folded into mServerTime because the tick resets count
            // to 0 after this returns; the sync requested here then replaces the value.
            mServerTime += REFRESH_TIME_INTERVAL;
            mTimeBinder.refreshTime();
        }
    };

    public interface OnRefreshListener {
        void onRefresh();
    }

    @Inject
    DataLayer mDataLayer;

    public TimeService() {
        // Dagger fills mDataLayer in the constructor, before onCreate posts the first sync.
        AppComponent.Instance.get().inject(this);
    }
}
