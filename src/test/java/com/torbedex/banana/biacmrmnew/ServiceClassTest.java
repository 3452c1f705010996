/*
 * Checks the Report that ServiceClass.getJsonObjectResponse builds in two cases: when the server
 * refuses the request with 401 and when no server answers.
 */
package com.torbedex.banana.biacmrmnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torbedex.banana.biacmrmnew.ServiceClass.Report;
import com.torbedex.banana.biacmrmnew.ServiceClass.ServiceClass;

import org.junit.Test;

public class ServiceClassTest extends ServerTest {
    /**
     * User 99 is not among the server's users, so this request gets a 401 reply.
     */
    private static final String REPORT = "http://meters.example/api/MobileApp/CurrentReadingDetails?UserID=99";

    @Test
    public void aRefusalKeepsItsCodeBodyAndMessage() throws Exception {
        Report report = new ServiceClass().getJsonObjectResponse(REPORT);
        assertEquals("false", report.getStatus());
        assertEquals(401, report.getErr_code());
        assertEquals("Unknown user 99", report.getMessage());
        // The reply body is still parsed even though the request was refused, so its Msg object
        // stays available.
        assertEquals("401", report.getJsonObject().getJSONObject("Msg").getString("StatusCode"));
    }

    @Test
    public void noServerGivesCodeZeroAndTheErrorsText() {
        // After the server stops, the proxy port refuses connections: the code is 0, there is no
        // JSON, and the message is non-null.
        server.stop();
        Report report = new ServiceClass().getJsonObjectResponse(REPORT);
        assertEquals("false", report.getStatus());
        assertEquals(0, report.getErr_code());
        assertNull(report.getJsonObject());
        assertNotNull(report.getMessage());
    }
}
