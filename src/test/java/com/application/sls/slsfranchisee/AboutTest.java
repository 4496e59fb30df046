/*
 * Checks the About section, opened from the home grid's fourth tile. It shows the version and the
 * customer-care number. Tapping the call row starts a dialing intent only once CALL_PHONE has been
 * granted.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.application.sls.slsfranchisee.Activities.HomeScreen;

import org.junit.Test;

public class AboutTest extends AppTest {

    @Test
    public void showsVersionAndCallsCustomerCareOnlyWithPermission() {
        HomeScreen home = logIn();
        tapTile(home, 3);
        View about = section(home, R.string.nav_about);
        assertEquals("Version 1.1.3", text(about, R.id.versionNumber));
        assertEquals("+91-5550100000", text(about, R.id.customerCareMobile));

        about.findViewById(R.id.mobileCallLL).performClick();
        // Without the permission the click starts no activity, so nothing is queued.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.mobileCallLL).performClick();
        // getNextStartedActivity also removes the intent it returns, so this reads the second
        // click's intent, not an earlier one.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+91-5550100000", call.getDataString());
    }
}
