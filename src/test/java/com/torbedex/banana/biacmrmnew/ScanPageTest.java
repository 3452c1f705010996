/*
 * Drives ScanPage against the local MobileAppServer that ServerTest starts for each test, with the
 * user id and name cached as Login would cache them. The report tests press Report and poll the
 * main looper until the request has filled the heading and the recycler list. The scan tests build
 * a QR code, paint it into a camera preview frame and hand that frame to the scanner view. Each
 * test then checks which screen was started and what was cached.
 */
package com.torbedex.banana.biacmrmnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torbedex.banana.biacmrmnew.session.Cache;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;

public class ScanPageTest extends ServerTest {

    /**
     * Takes a View so that it can read fields inside a list row; calls that pass the activity
     * itself resolve to ServerTest's Activity overload instead.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reportListsTheUsersLastReadingOfEachMeter() throws Exception {
        ScanPage page = open(ScanPage.class, "8", "Ravi");
        assertEquals("Welcome Ravi", text(page, R.id.name));
        page.findViewById(R.id.Report).performClick();
        // The report comes back asynchronously, so the test polls until the heading reads "Report"
        // rather than checking right after the click.
        await(() -> text(page, R.id.txtNoItemsView).equals("Report"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mrmLayout).getVisibility());
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recycler_view);
        // Forces a measure and layout pass so that the adapter's rows become child views; 480
        // pixels of height leaves room for both rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 480);
        // User 8 has readings on two meters, so there is one row for each meter.
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals(Arrays.asList("Plant A", "Boiler House", "EM-037", "1250"), Arrays.asList(text(first, R.id.mainArea),
                text(first, R.id.areaName), text(first, R.id.meterCode), text(first, R.id.meterReading)));
        assertEquals("EM-041", text(rows.getChildAt(1), R.id.meterCode));

        // Tapping the title leaves the report: it hides the report layout and shows mrmRlayout
        // again.
        page.findViewById(R.id.toolbar_title).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.mrmLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mrmRlayout).getVisibility());
    }

    @Test
    public void reportOfAUserWithoutReadingsSaysSo() throws Exception {
        ScanPage page = open(ScanPage.class, "7", "Asha");
        page.findViewById(R.id.Report).performClick();
        // User 7 has no readings, so the heading shows the empty-list text instead of "Report".
        await(() -> text(page, R.id.txtNoItemsView).equals("No record exists"));
    }

    @Test
    public void withoutConnectionReportWaitsForTheDialogsOk() throws Exception {
        ScanPage page = open(ScanPage.class, "8", "Ravi");
        // While the phone is offline, the click shows the no-connection dialog and sends no
        // request; the report loads only after okOnceConnected reconnects and presses OK.
        setConnected(false);
        page.findViewById(R.id.Report).performClick();
        okOnceConnected();
        await(() -> text(page, R.id.txtNoItemsView).equals("Report"));
    }

    /** Plays the camera: one NV21 preview frame holding a QR code of the text, where the view looks. */
    private static void showToCamera(ZXingScannerView view, String text) throws Exception {
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // The rect is requested in portrait terms (width h, height w). A portrait point (px, py)
        // lies at landscape column py and row h - 1 - px, which is how left and top are derived
        // below.
        Rect rect = view.getFramingRectInPreview(h, w);
        // For example, a 200 by 150 rect gives side = 150 * 4 / 5 = 120, which leaves a margin
        // inside the rect.
        int side = Math.min(rect.width(), rect.height()) * 4 / 5;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 stores w*h luma bytes followed by w*h/2 interleaved chroma bytes; for example,
        // 640x480 gives 307200 + 153600 = 460800. Chroma 128 means no colour, and luma 255 means
        // white.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, w * h, (byte) 255);
        int left = rect.centerY() - side / 2, top = h - 1 - rect.centerX() - side / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    // A dark module sets the luma byte at row top + y, column left + x to black.
                    frame[(top + y) * w + left + x] = 0;
                }
            }
        }
        // Passes the frame straight to the view's preview callback, in the same way a real camera
        // delivers one.
        view.onPreviewFrame(frame, camera);
        camera.release();
    }

    /** Opens ScanPage and shows its camera the text as a QR code. */
    private static ScanPage scan(String text) throws Exception {
        ScanPage page = open(ScanPage.class, "7", "Asha");
        // The scanner view is the first child of mrmRlayout.
        showToCamera((ZXingScannerView) ((ViewGroup) page.findViewById(R.id.mrmRlayout)).getChildAt(0), text);
        // Runs the work that decoding posted to the main thread, so that any started activity is
        // recorded before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aScannedMeterCodeOpensItsResultAndPlainTextNothing() throws Exception {
        // Text that is not JSON with a Meter_ID starts no screen.
        assertNull(shadowOf(scan("meter 41")).getNextStartedActivity());
        ScanPage page = scan("{\"Meter_ID\":\"41\"}");
        assertEquals(ScanPageResult.class.getName(), started(page));
        assertEquals("41", Cache.getData("Meter_ID", page));
    }

    @Test
    public void scannerButtonOpensMeter37() {
        ScanPage page = open(ScanPage.class, "7", "Asha");
        // Calls the button handler directly with no view; the test expects it to cache meter 37
        // and open ScanPageResult.
        page.QrScanner(null);
        assertEquals(ScanPageResult.class.getName(), started(page));
        assertEquals("37", Cache.getData("Meter_ID", page));
    }

    @Test
    public void logoutAndBackOpenLogin() {
        ScanPage page = open(ScanPage.class, "7", "Asha");
        page.findViewById(R.id.logout).performClick();
        assertEquals(Login.class.getName(), started(page));
        // started() removes each intent it reads, so this second check sees a new launch of Login
        // caused by pressing back.
        page.onBackPressed();
        assertEquals(Login.class.getName(), started(page));
    }
}
