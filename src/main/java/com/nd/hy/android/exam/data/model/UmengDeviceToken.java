/*
 * Serializable request body that pairs a push device token with its device type, system id and
 * user id. Each field maps to the snake_case JSON key of the same name, and
 * ClientApi.setUmengDeviceToken sends it in a PUT.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UmengDeviceToken implements Serializable {
    @JsonProperty("device_token")
    private String device_token;

    @JsonProperty("device_type")
    private int device_type;

    @JsonProperty("system_id")
    private int system_id;

    /**
     * A long like the user ids in ClientApi paths, unlike the int type and system ids.
     */
    @JsonProperty("user_id")
    private long user_id;


    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }


    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getSystem_id() {
        return system_id;
    }

    public void setSystem_id(int system_id) {
        this.system_id = system_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
