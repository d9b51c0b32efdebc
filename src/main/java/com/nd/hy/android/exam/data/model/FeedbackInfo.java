/*
 * Holds a contact and content as JSON properties; with no getters, Jackson reads the annotated
 * private fields directly.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FeedbackInfo implements Serializable {

    @JsonProperty("contact")
    private String contact;

    @JsonProperty("content")
    private String content;

    public FeedbackInfo() {

    }

    public FeedbackInfo (String contact, String content) {
        this.contact = contact;
        this.content = content;
    }
}
