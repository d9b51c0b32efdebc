package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.exam.data.utils.DateUtil;

import java.io.Serializable;

/**
 * Response of getServerTime. The time is a string in DateUtil's pattern, e.g.
 * "2016-08-01T09:30:00.000+0800".
 */
public class ServerTime implements Serializable {

    @JsonProperty("server_time")
    private String mServerTime;

    /**
     * Epoch millis, or 0 when the string does not parse.
     */
    public long getServerTimeLong() {
        return DateUtil.formatLong(mServerTime);
    }
}
