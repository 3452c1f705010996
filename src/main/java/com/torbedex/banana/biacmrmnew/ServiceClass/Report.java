package com.torbedex.banana.biacmrmnew.ServiceClass;

import org.json.JSONObject;

/**
 * What one request to the server gave: status "true" for a 2xx answer, else "false"; the HTTP
 * code (0 when nothing answered); the reply's message, or the error's text; the reply's JSON body.
 */
public class Report {
    String status = "false";
    int err_code;
    String message;
    JSONObject jsonObject;

    public String getStatus() {
        return status;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
