/*
 * Drives HomePage against the server from ServerTest. User 7 is known, with the areas Boiler House
 * and Cutting Room, and user 99 is refused. Spinners are chosen by index, where index 0 is the
 * "Select …" placeholder, and replies are awaited because they arrive asynchronously. Each test
 * checks what the screen shows and, through report, what the server recorded.
 */
package com.torbedex.banana.biacmrmnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends ServerTest {

    private static HomePage loaded(String userId) throws Exception {
        HomePage page = open(HomePage.class, userId, "Asha");
        // A count above one means at least one area has been added after the placeholder, so the
        // master list has arrived.
        await(() -> ((Spinner) page.findViewById(R.id.area)).getCount() > 1);
        return page;
    }

    /** Picks Boiler House, its first meter, types the reading and presses Submit. */
    private static void submit(HomePage page, String reading) throws Exception {
        // Index 1 is Boiler House and its meter at index 1 is EM-037, as the stored-reading check
        // below shows.
        select(page, R.id.area, 1);
        select(page, R.id.meter_Code, 1);
        ((EditText) page.findViewById(R.id.reading)).setText(reading);
        page.findViewById(R.id.login).performClick();
        // The units field stays empty until the server's reply is written into it, so this wait
        // ends with that reply.
        await(() -> !text(page, R.id.units).isEmpty());
    }

    @Test
    public void masterListFillsAreasThenMetersThenTheMetersMakeAndNumber() throws Exception {
        HomePage page = loaded("7");
        assertEquals(Arrays.asList("Select Area", "Boiler House", "Cutting Room"), items(page, R.id.area));
        // Index 2 is Cutting Room, whose only meter is EM-041; choosing it fills in the make and
        // number.
        select(page, R.id.area, 2);
        assertEquals(Arrays.asList("Select Meter", "EM-041"), items(page, R.id.meter_Code));
        select(page, R.id.meter_Code, 1);
        assertEquals("Siltec", text(page, R.id.makeText));
        assertEquals("SN-1041", text(page, R.id.meterNumber));
    }

    @Test
    public void submittedReadingIsStoredAndItsMessageShowsGreen() throws Exception {
        HomePage page = loaded("7");
        submit(page, "1400");
        assertEquals("Reading 1400 saved", text(page, R.id.units));
        assertEquals(page.getResources().getColor(R.color.green), ((TextView) page.findViewById(R.id.units)).getCurrentTextColor());
        // The substring requires Meter_Code and Reading to sit next to each other, in that order,
        // in what the server recorded for user 7.
        assertTrue(report("7").contains("\"Meter_Code\":\"EM-037\",\"Reading\":\"1400\""));
    }

    @Test
    public void readingOfAnUnknownUserIsRefusedInRed() throws Exception {
        // The server does not know user 99, so the same submit gets a refusal that is shown in
        // red.
        HomePage page = loaded("99");
        submit(page, "1400");
        assertEquals("Unknown user 99", text(page, R.id.units));
        assertEquals(page.getResources().getColor(R.color.red), ((TextView) page.findViewById(R.id.units)).getCurrentTextColor());
    }

    @Test
    public void missingAreaMeterOrReadingIsRefusedBeforeSending() throws Exception {
        HomePage page = loaded("7");
        // The latest dialog is captured before any click, and the equality check at the end proves
        // that no new progress dialog appeared, so nothing was sent.
        Dialog loading = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.login).performClick();
        assertEquals("Please Select Area", ShadowToast.getTextOfLatestToast());
        select(page, R.id.area, 1);
        page.findViewById(R.id.login).performClick();
        assertEquals("Please Select Meter", ShadowToast.getTextOfLatestToast());
        select(page, R.id.meter_Code, 1);
        // There is no error before the click, so the error asserted afterwards comes from the
        // empty-reading check.
        assertNull(((EditText) page.findViewById(R.id.reading)).getError());
        page.findViewById(R.id.login).performClick();
        assertNotNull(((EditText) page.findViewById(R.id.reading)).getError());
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutConnectionTheMasterListWaitsForTheDialogsOk() throws Exception {
        // While offline the area spinner stays at 0 entries. After okOnceConnected it reaches 3:
        // the placeholder plus the two areas.
        setConnected(false);
        HomePage page = open(HomePage.class, "7", "Asha");
        assertEquals(0, ((Spinner) page.findViewById(R.id.area)).getCount());
        okOnceConnected();
        await(() -> ((Spinner) page.findViewById(R.id.area)).getCount() == 3);
    }

    @Test
    public void aDecimalReadingIsNotSentAndStaysWithAMessage() throws Exception {
        HomePage page = loaded("7");
        select(page, R.id.area, 1);
        select(page, R.id.meter_Code, 1);
        ((EditText) page.findViewById(R.id.reading)).setText("12.5");
        page.findViewById(R.id.login).performClick();
        // A reading of 12.5 produces a toast instead of a stored value, and the text stays in the
        // field so it can be corrected.
        await(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12.5", text(page, R.id.reading));
        assertFalse(report("7").contains("12.5"));
    }

    @Test
    public void aWifiOnlyTabletLoadsTheMasterList() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile network info is removed and only Wi-Fi is connected, so a load that still
        // succeeds shows that Wi-Fi alone passes HomePage's connection check.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        loaded("7");
    }
}
