/*
 * Drives ScanPageResult against the server from ServerTest, mostly as user 7. The master list
 * fills the area spinner, and choosing an area fills the meter spinner and then the make and
 * number. Preview checks the fields and, when they pass, reveals the photo and Submit. SubmitData
 * posts the reading and answers with an "MRM" dialog whose positive button reopens this screen and
 * whose negative button goes to Login. A Meter_ID cached before opening picks a meter as a scan
 * would.
 */
package com.torbedex.banana.biacmrmnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.torbedex.banana.biacmrmnew.session.Cache;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScanPageResultTest extends ServerTest {

    /** ScanPageResult for user 7 once the master list has come. */
    private static ScanPageResult loaded() throws Exception {
        ScanPageResult page = open(ScanPageResult.class, "7", "Asha");
        // A count above one means areas have been added after the "Select Area" placeholder.
        await(() -> ((Spinner) page.findViewById(R.id.areaTxt)).getCount() > 1);
        return page;
    }

    /** Picks Boiler House and its first or second meter, and types the reading twice. */
    private static void fill(ScanPageResult page, int meter, String reading, String confirmation) {
        select(page, R.id.areaTxt, 1);
        // Meter index 1 is EM-037 and index 2 is WM-038 within Boiler House.
        select(page, R.id.meter_Code, meter);
        ((EditText) page.findViewById(R.id.reading)).setText(reading);
        ((EditText) page.findViewById(R.id.confirm_reading)).setText(confirmation);
    }

    @Test
    public void masterListFillsAreasThenMetersThenTheMetersMakeAndNumber() throws Exception {
        ScanPageResult page = loaded();
        assertEquals(Arrays.asList("Select Area", "Boiler House", "Cutting Room"), items(page, R.id.areaTxt));
        select(page, R.id.areaTxt, 1);
        assertEquals(Arrays.asList("Select Meter", "EM-037", "WM-038"), items(page, R.id.meter_Code));
        // WM-038 carries the make Aquaflo and the number SN-2038.
        select(page, R.id.meter_Code, 2);
        assertEquals("Aquaflo", text(page, R.id.makeVal));
        assertEquals("SN-2038", text(page, R.id.meterNumberVal));
    }

    /** Presses Preview and returns the latest toast. */
    private static String preview(ScanPageResult page) {
        // Preview is called directly with a null view instead of through a click, and its answer
        // is read from the latest toast.
        page.Preview(null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void previewChecksEachFieldThenShowsPhotoAndSubmit() throws Exception {
        ScanPageResult page = loaded();
        // The checks run in a fixed order (area, meter, reading, confirmation, match), and each
        // call reports only the first one that fails.
        assertEquals("Please Select Area", preview(page));
        select(page, R.id.areaTxt, 1);
        assertEquals("Please Select Meter", preview(page));
        select(page, R.id.meter_Code, 1);
        assertEquals("Please enter reading", preview(page));
        ((EditText) page.findViewById(R.id.reading)).setText("1300");
        assertEquals("Please enter confirm reading", preview(page));
        ((EditText) page.findViewById(R.id.confirm_reading)).setText("1310");
        assertEquals("Reading mismatch try again", preview(page));
        // A mismatch clears both fields, so their joined text is empty.
        assertEquals("", text(page, R.id.reading) + text(page, R.id.confirm_reading));

        fill(page, 1, "1300", "1300");
        preview(page);
        // After a passing preview the photo and Submit are shown, while Preview and Scan Again are
        // hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.uploadImage).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.submit).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.preview).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.scanAgain).getVisibility());
    }

    /** Submits and returns the message of the MRM dialog that answers. */
    private static String submit(ScanPageResult page) throws Exception {
        // Runs any work queued on the main thread before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        page.SubmitData(null);
        // String.valueOf turns a missing title into "null", so the wait keeps going until the
        // answering dialog, titled "MRM", appears.
        await(() -> "MRM".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling after the click lets the activity start triggered by the button take place before
        // the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitSendsThePickedMeterWithoutPhotoAndCloseReopens() throws Exception {
        ScanPageResult page = loaded();
        fill(page, 1, "1300", "1300");
        // Choosing Boiler House has already cached its Area_ID, "3".
        assertEquals("3", Cache.getData("Area_ID", page));
        page.Preview(null);
        assertEquals("Reading 1300 saved", submit(page));
        // With no photo taken, the message has no photo part and the server records EM-037 with
        // 1300.
        assertTrue(report("7").contains("\"Meter_Code\":\"EM-037\",\"Reading\":\"1300\""));

        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button starts ScanPageResult again.
        assertEquals(ScanPageResult.class.getName(), started(page));
    }

    @Test
    public void photoFromTheCameraAppIsSavedShownAndSentAndLogoutLeaves() throws Exception {
        ScanPageResult page = loaded();
        fill(page, 2, "75", "75");
        page.Preview(null);
        page.openCamera(null);
        // openCamera asks for ACTION_IMAGE_CAPTURE for a result; the test answers with a bitmap
        // under the "data" extra, where the camera app returns its thumbnail.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Filling the bitmap with one colour makes sure the PNG written from it has content.
        thumbnail.eraseColor(0xFF3366CC);
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // The very bitmap that came back is the one shown, not a copy.
        assertSame(thumbnail, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.uploadImage)).getDrawable()).getBitmap());
        // Exactly one non-empty .PNG file lands in external storage for the photo.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".PNG"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // With a photo attached, the server's message says the reading was saved with its photo.
        assertEquals("Reading 75 saved with its photo", submit(page));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Login.class.getName(), started(page));
    }

    @Test
    public void withoutMasterDataPreviewAsksForAnArea() throws Exception {
        // With the server stopped before opening, the master list fails with the toast "Failed "
        // (including its trailing space) and the area spinner gets no areas.
        server.stop();
        ScanPageResult page = open(ScanPageResult.class, "7", "Asha");
        await(() -> "Failed ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please Select Area", preview(page));
    }

    @Test
    public void aSubmitThatReachesNoServerSaysSo() throws Exception {
        ScanPageResult page = loaded();
        fill(page, 1, "1300", "1300");
        page.Preview(null);
        // The server is stopped only after a passing preview, so the submit itself reaches nothing
        // and its own toast appears.
        server.stop();
        shadowOf(Looper.getMainLooper()).idle();
        page.SubmitData(null);
        await(() -> "Some thing went wrong please check once".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedMeterDetailsLoadAfterTheNoConnectionDialog() throws Exception {
        setConnected(false);
        // Caching Meter_ID 41 before opening makes the screen load that meter once the
        // no-connection dialog is accepted.
        Cache.putData("Meter_ID", RuntimeEnvironment.getApplication(), "41", 1);
        ScanPageResult page = open(ScanPageResult.class, "7", "Asha");
        okOnceConnected();
        // Meter 41 resolves to EM-041 in Cutting Room. The area spinner gets its 3 entries, and
        // the meter spinner holds only its one entry until an area is chosen.
        await(() -> text(page, R.id.meterCodeVal).equals("EM-041")
                && ((Spinner) page.findViewById(R.id.areaTxt)).getCount() == 3
                && ((Spinner) page.findViewById(R.id.meter_Code)).getCount() == 1);
        assertEquals(Arrays.asList("SN-1041", "Cutting Room", "Siltec"),
                Arrays.asList(text(page, R.id.meterNumberVal), text(page, R.id.areaVal), text(page, R.id.makeVal)));
        assertEquals("4", Cache.getData("Area_ID", page));
        // Choosing Cutting Room and its only meter by hand gives the same number and make as the
        // scan did.
        select(page, R.id.areaTxt, 2);
        select(page, R.id.meter_Code, 1);
        assertEquals(Arrays.asList("SN-1041", "Siltec"),
                Arrays.asList(text(page, R.id.meterNumberVal), text(page, R.id.makeVal)));
    }

    @Test
    public void anUnknownScannedMeterLeadsBackToScanPage() throws Exception {
        setConnected(false);
        // The server has no meter 99, so after the dialog the screen goes back to ScanPage and
        // toasts the server's message.
        Cache.putData("Meter_ID", RuntimeEnvironment.getApplication(), "99", 1);
        ScanPageResult page = open(ScanPageResult.class, "7", "Asha");
        okOnceConnected();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ScanPage.class.getName(), started(page));
        assertEquals("Meter 99 not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportListsTheUsersReadingsAndTheTitleGoesBack() throws Exception {
        // User 8's report lists two readings. Tapping the toolbar title brings the main layout
        // back into view.
        ScanPageResult page = open(ScanPageResult.class, "8", "Ravi");
        page.findViewById(R.id.Report).performClick();
        await(() -> text(page, R.id.txtNoItemsView).equals("Report"));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        page.findViewById(R.id.toolbar_title).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mrmRlayout).getVisibility());
    }

    @Test
    public void scanAgainAndLogoutLeave() {
        ScanPageResult page = open(ScanPageResult.class, "7", "Asha");
        // Scan Again and logout each start another screen: ScanPage and Login respectively.
        page.ScanAgain(null);
        assertEquals(ScanPage.class.getName(), started(page));
        page.findViewById(R.id.logout).performClick();
        assertEquals(Login.class.getName(), started(page));
    }
}
