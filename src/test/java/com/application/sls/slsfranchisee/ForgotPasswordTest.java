/*
 * Drives the forgot-password popup opened from the login screen. ask fills the user ID and mobile
 * fields, then finds the button by its visible text. Local checks answer at once by toast, before
 * any request. Server answers appear in a dialog after waitForReply. The popup closes on success
 * and stays open on refusal. A last test checks how CallRestApi turns parameters into a query
 * string.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.sls.slsfranchisee.RestApi.CallRestApi;
import com.application.sls.slsfranchisee.ReusableComp.Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordTest extends AppTest {

    /**
     * The popup is a PopupWindow, not part of the activity's views, so it is taken from the
     * application shadow.
     */
    private PopupWindow openPopup(Login login) {
        login.findViewById(R.id.link_to_forgotPassword).performClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    private static void ask(PopupWindow popup, String user, String mobile) {
        View view = popup.getContentView();
        ((TextView) view.findViewById(R.id.userid)).setText(user);
        ((TextView) view.findViewById(R.id.mobile)).setText(mobile);
        clickText(view, "Get password");
    }

    @Test
    public void theRegisteredMobileGetsANewPassword() {
        PopupWindow popup = openPopup(openLogin());
        assertEquals("Franchisee ID", text(popup.getContentView(), R.id.useridtv));
        ask(popup, USER, "9876543210");
        waitForReply();
        assertEquals(app.getString(R.string.newPasswordSend), dialogText());
        assertFalse(popup.isShowing());
    }

    @Test
    public void emptyInvalidAndUnregisteredMobilesAreRefused() {
        PopupWindow popup = openPopup(openLogin());
        // The empty and the malformed mobile are rejected before any request, so their toasts are
        // read without waiting for a reply.
        ask(popup, USER, "");
        assertEquals(app.getString(R.string.err_emptyField), ShadowToast.getTextOfLatestToast());
        // "98765abcde" is ten characters long, but it fails the rule that all ten must be digits.
        ask(popup, USER, "98765abcde");
        assertEquals(app.getString(R.string.err_notValidMobile), ShadowToast.getTextOfLatestToast());

        // Ten digits pass the local check, so this one reaches the server, which refuses it for
        // USER.
        ask(popup, USER, "9000000000");
        waitForReply();
        assertEquals(app.getString(R.string.err_invalidCredentials), dialogText());
        assertTrue(popup.isShowing());
    }

    @Test
    public void typedValuesAreEncodedInTheQuery() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "FR 1001&é");
        // A space becomes '+', '&' becomes %26 and 'é' becomes its UTF-8 bytes %C3%A9. Every pair
        // ends with '&', so the query keeps a trailing one.
        assertEquals("?userId=FR+1001%26%C3%A9&", new CallRestApi(app).convertToGetParameters(params));
    }
}
