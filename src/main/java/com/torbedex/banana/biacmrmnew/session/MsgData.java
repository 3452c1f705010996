package com.torbedex.banana.biacmrmnew.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "Msg" object of a reply; its StatusCode is "200" on success.
 */
public class MsgData {
    @Expose
    @SerializedName("StatusCode")
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
