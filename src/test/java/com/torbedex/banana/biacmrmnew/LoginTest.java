/*
 * Drives Login against the server from ServerTest. Its helper fills both fields on a fresh
 * activity and presses the button. Tests then wait, where needed, for the asynchronous LoginTask
 * to finish before checking the toast, the started activity and the cached user.
 */
package com.torbedex.banana.biacmrmnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedex.banana.biacmrmnew.session.Cache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    /**
     * Each call sets up a new Login, so earlier field errors do not carry over.
     */
    private Login login(String email, String password) {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void emptyFieldsAreRefusedWithoutSending() {
        Login login = login("", "asha-pass");
        assertNotNull(((EditText) login.findViewById(R.id.email)).getError());
        login = login("asha@meters.example", "");
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        // No dialog at all means onPreExecute never ran, which shows that LoginTask was not
        // started for either empty field.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightPairCachesTheUserAndOpensScanPage() throws Exception {
        Login login = login("asha@meters.example", "asha-pass");
        // The task finishes off the main thread, so the test waits until an activity has been
        // started.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ScanPage.class.getName(), next.getComponent().getClassName());
        // The user id is read back under the key "User_Id" to check what Login cached.
        assertEquals("7", Cache.getData("User_Id", login));
        // ScanPage is built from an intent that carries no extras, so its greeting comes from the
        // name that Login cached.
        ScanPage scanPage = Robolectric.buildActivity(ScanPage.class, next).setup().get();
        assertEquals("Welcome Asha", ((TextView) scanPage.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void wrongPairStaysAndShowsTheServersMessage() throws Exception {
        Login login = login("asha@meters.example", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the server's own message, which reaches the screen through
        // Report.getMessage.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
