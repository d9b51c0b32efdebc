package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Body and response of uploadUserPhoto: a Base64 image going up, the photo's URL coming back.
 */
public class UserPhoto implements Serializable {

    @JsonProperty("photo")
    private String mPhoto;

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }
}
