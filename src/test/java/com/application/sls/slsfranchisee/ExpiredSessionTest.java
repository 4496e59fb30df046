/*
 * Overwrites the stored token after login, so the next Tracking fetch is refused as expired.
 * Confirming the error dialog opens the login screen and clears the stored user ID and token.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.ReusableComp.Login;

import org.junit.Test;

public class ExpiredSessionTest extends AppTest {

    @Test
    public void anExpiredTokenLogsOutOnOk() {
        HomeScreen home = logIn();
        prefs().setValue(app.getString(R.string.token), "replaced-by-a-newer-login");
        tapTile(home, 1);
        waitForReply();
        assertEquals(app.getString(R.string.err_tokenExpired), dialogText());

        latestDialog().findViewById(R.id.btn_ok).performClick();
        nextIntent(Login.class);
        // Cleared values read back as the empty string.
        assertEquals("", prefs().getValue(app.getString(R.string.userID)));
        assertEquals("", prefs().getValue(app.getString(R.string.token)));
    }
}
