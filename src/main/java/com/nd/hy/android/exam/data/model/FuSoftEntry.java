/*
 * Binds six JSON strings to fields; the private comm has no accessor, so only Jackson's field
 * binding reaches it.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FuSoftEntry {
    @JsonProperty("uap_uip")
    public String uapUid;

    @JsonProperty("oap_uip")
    public String oapUid;

    @JsonProperty("sid")
    public String sid;

    @JsonProperty("username")
    public String userName;

    @JsonProperty("func")
    public String func;

    @JsonProperty("comm_src")
    private String comm;
}
