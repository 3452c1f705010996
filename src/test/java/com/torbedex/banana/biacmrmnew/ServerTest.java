package com.torbedex.banana.biacmrmnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbedex.banana.biacmrmnew.ServiceClass.ServiceClass;
import com.torbedex.banana.biacmrmnew.session.Cache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobileapp.MobileAppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs each test against a fresh stand-in server, reached through the HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected MobileAppServer server;

    @Before
    public void startServer() throws Exception {
        server = new MobileAppServer(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, as the phone does while requests are out, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the screen as the user whom Login cached, who lets the app use the camera. */
    protected static <T extends Activity> T open(Class<T> screen, String userId, String userName) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Cache.putData("User_Id", app, userId, 1);
        Cache.putData("userName", app, userName, 1);
        return Robolectric.setupActivity(screen);
    }

    /** Connects or disconnects the mobile network, the phone's only one here. */
    protected static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
    }

    /** Checks that the no-connection dialog shows, brings the connection back and presses its OK. */
    protected static void okOnceConnected() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        setConnected(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The class of the next screen that the activity started, in the order it started them. */
    protected static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The server's report of the user's readings, as JSON text. */
    protected static String report(String userId) {
        return new ServiceClass().getJsonObjectResponse("http://meters.example/api/MobileApp/CurrentReadingDetails?UserID="
                + userId).getJsonObject().toString();
    }

    /** Picks the spinner's item, as the user does, and lets its listener run. */
    protected static void select(Activity page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    protected static List<String> items(Activity page, int spinner) {
        List<String> items = new ArrayList<>();
        Spinner view = (Spinner) page.findViewById(spinner);
        for (int i = 0; i < view.getCount(); i++) {
            items.add(view.getItemAtPosition(i).toString());
        }
        return items;
    }
}
