package com.torbedex.banana.biacmrmnew.ServiceClass;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Blocking JSON requests to the server, for AsyncTasks. A failure, HTTP or network, comes back in
 * the Report rather than as an exception.
 */
public class ServiceClass {

    /** POSTs the JSON object to the url. */
    public Report getJsonObjectResponse(JSONObject jsonObject, String url) {
        return request(url, jsonObject);
    }

    /** GETs the url. */
    public Report getJsonObjectResponse(String url) {
        return request(url, null);
    }

    private Report request(String url, JSONObject body) {
        Report report = new Report();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            report.err_code = connection.getResponseCode();
            boolean success = report.err_code / 100 == 2;
            report.status = success ? "true" : "false";
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            report.jsonObject = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            // the message stands at the top, or inside "Msg" where the reply nests it
            JSONObject msg = report.jsonObject.optJSONObject("Msg");
            report.message = (msg != null ? msg : report.jsonObject).optString("Message");
        } catch (Exception e) {
            report.message = e.toString();
        }
        return report;
    }
}
