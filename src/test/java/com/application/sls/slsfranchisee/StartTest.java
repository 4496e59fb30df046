/*
 * Checks the two routes out of SplashScreen. With no stored user, Login opens after one second of
 * main-looper time and the user type is stored. With a user already logged in, the transporters
 * are fetched and Home opens.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Activities.SplashScreen;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.ReusableComp.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void withNoStoredUserTheLoginScreenOpensAfterOneSecond() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing has started yet; idleFor then moves the main looper's clock forward by one
        // second.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Login login = next(Login.class);
        assertTrue(splash.isFinishing());
        assertEquals("franchisee", prefs().getValue(app.getString(R.string.userType)));
        assertEquals("Franchisee ID", text(login.getWindow().getDecorView(), R.id.userIDtv));
    }

    @Test
    public void withAStoredUserTheTransportersAreFetchedAndHomeOpens() {
        logIn();
        // TransporterDB is deleted first, so the two transporters counted below must have been
        // stored during this splash start.
        app.deleteDatabase("TransporterDB");

        Robolectric.buildActivity(SplashScreen.class).setup();
        HomeScreen home = next(HomeScreen.class);
        idle();
        assertEquals("Home", title(home));
        assertEquals(2, new FranchiseeDBHandler(app).fetchAllTransporterInfo(USER).size());
    }
}
