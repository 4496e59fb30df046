/*
 * Checks login from the launcher. The seed account reaches the home screen and stores its user ID,
 * a token and the list of IDs that have logged in. An empty password is refused by toast with no
 * request. A wrong password is refused by an error dialog.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.ReusableComp.Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void goodIdAndPasswordOpenTheHomeScreenAndAreRemembered() {
        HomeScreen home = logIn();
        assertEquals(USER, prefs().getValue(app.getString(R.string.userID)));
        assertFalse(prefs().getValue(app.getString(R.string.token)).isEmpty());
        assertEquals(USER, prefs().getValue(app.getString(R.string.frLoginIDs)));
        assertEquals("Home", title(home));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefused() {
        Login login = openLogin();
        enterAndLogin(login, USER, "");
        idle();
        assertEquals("Empty Field not allowed", ShadowToast.getTextOfLatestToast());
        // No dialog was shown at all, not even a progress spinner, so the empty field stopped the
        // login before any request.
        assertNull(ShadowDialog.getLatestDialog());

        enterAndLogin(login, USER, "wrong");
        waitForReply();
        assertEquals(app.getString(R.string.err_invalidCredentials), dialogText());
        // A failed login stores no user, so the user ID still reads empty.
        assertEquals("", prefs().getValue(app.getString(R.string.userID)));

        latestDialog().findViewById(R.id.btn_ok).performClick();
        Intent back = nextIntent(Login.class);
        // Confirming the error starts Login with only the reorder flag. That brings the existing
        // screen to the front instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
        assertFalse(latestDialog().isShowing());
    }
}
