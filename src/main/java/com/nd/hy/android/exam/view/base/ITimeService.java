/*
 * Contract through which a host activity supplies the time that BaseFragment.getCurrentTime
 * returns instead of the device clock.
 */
package com.nd.hy.android.exam.view.base;

public interface ITimeService {
    public long getCurrentTime() ;
}
