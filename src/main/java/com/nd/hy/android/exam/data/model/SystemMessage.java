/*
 * A Jackson-mapped, serializable message record whose JSON keys match its snake_case fields one to
 * one. Timestamps are kept as the raw strings the server sends. The underscore-named getters
 * return that text untouched, while getSendTime, getExpiryTime and getCreateTime pass it through
 * timeStringToLong to give epoch milliseconds.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemMessage implements Serializable {


    @JsonProperty("id")
    private long id;
    @JsonProperty("content")
    private String content;
    @JsonProperty("send_time")
    private String send_time;
    @JsonProperty("expiry_time")
    private String expiry_time;
    @JsonProperty("status")
    private boolean status;
    @JsonProperty("create_user")
    private long create_user;
    @JsonProperty("create_time")
    private String create_time;
    @JsonProperty("channel")
    private int channel;
    @JsonProperty("message_id")
    private long message_id;


    /**
     * Parses a timestamp with millisecond precision and a numeric zone offset into epoch
     * milliseconds. A new SimpleDateFormat is built on every call, so no formatter instance is
     * shared between threads. On a ParseException the trace is printed and d stays null, so the
     * method returns 0 instead of throwing. A result of 0 therefore means either a failed parse or
     * the epoch instant itself.
     */
    public long timeStringToLong(String timeString)  {
        // The pattern letter Z reads offsets written as a sign plus four digits, such as +0800.
        // The parsed instant comes from that offset, not from the device time zone.
        String dateFormat="yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date d = null;
        try {
            d = sdf.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d==null ? 0 : d.getTime();
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_time() {
        return send_time;
    }

    public long getSendTime() {
        return timeStringToLong(send_time);
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public long getExpiryTime() {
        return timeStringToLong(expiry_time);
    }

    public void setExpiry_time(String expiry_time) {
        this.expiry_time = expiry_time;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getCreate_user() {
        return create_user;
    }

    public void setCreate_user(long create_user) {
        this.create_user = create_user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getCreateTime() {
        return timeStringToLong(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }
}
