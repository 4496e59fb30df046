/*
 * Checks smaller login-screen behaviours. IDs used before are offered as suggestions in the
 * user-ID field after logout. Holding near the password field's right edge shows the password
 * until release. Back must be pressed twice to leave.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.application.sls.slsfranchisee.ReusableComp.Login;
import com.application.sls.slsfranchisee.ReusableComp.Logout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginHelpersTest extends AppTest {

    @Test
    public void earlierIdsAreOfferedAfterLoggingOut() {
        // Logging out starts the login screen, and next waits for that start and brings the screen
        // up.
        new Logout(logIn()).logout();
        Login login = next(Login.class);
        AutoCompleteTextView ids = (AutoCompleteTextView) login.findViewById(R.id.userIDactv);
        assertEquals(1, ids.getAdapter().getCount());
        assertEquals(USER, ids.getAdapter().getItem(0));
    }

    @Test
    public void holdingTheIconShowsThePassword() {
        EditText password = (EditText) openLogin().findViewById(R.id.passwordet);
        float x = password.getRight() - 2;
        password.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
        // While the touch is held, the input type drops the password variation, so the typed text
        // is visible.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        password.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
        // Releasing the touch restores the password variation and hides the text again.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void aSecondBackPressExits() {
        Login login = openLogin();
        // The looper is not idled between the two presses, so the second one lands before the
        // reset delay ends.
        login.onBackPressed();
        assertEquals(app.getString(R.string.pressDoubleBack), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
