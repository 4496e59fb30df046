/*
 * Tests the Tracking section, which is grid tile 1. It covers listing tracked mobiles with their
 * last location, adding one through the popup with its input checks and a limit of three, and
 * removing one together with its stored locations. The add helper always presses add and then
 * waits for a reply, even when the input is refused, so every case takes the same steps. After
 * each change, the list rows, the count label and MobileDBHandler are checked against each other.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.AddMobileCallback;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class TrackingTest extends AppTest {

    private HomeScreen openTracking() {
        HomeScreen home = logIn();
        tapTile(home, 1);
        waitForReply();
        return home;
    }

    private static ListView list(HomeScreen home) {
        return (ListView) section(home, R.string.nav_tracking).findViewById(R.id.myListView);
    }

    private PopupWindow add(HomeScreen home, String mobile, String holder) {
        menuItem(home, R.id.addTracker);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.mobile)).setText(mobile);
        ((TextView) popup.getContentView().findViewById(R.id.mobileHolder)).setText(holder);
        popup.getContentView().findViewById(R.id.addMobilePopup).performClick();
        waitForReply();
        return popup;
    }

    @Test
    public void trackedMobilesAreFetchedOnOpen() {
        HomeScreen home = openTracking();
        // The label is the tracked count over the limit, with a leading space. Two mobiles start
        // tracked, out of three.
        assertEquals(" 2/3", text(section(home, R.string.nav_tracking), R.id.numMobiles));
        // Rows are read by position. Child 1 is the mobile with known locations; child 0 has none,
        // so its time shows the noTime text.
        View withLocations = list(home).getChildAt(1);
        assertEquals("9123456780", text(withLocations, R.id.mobileNumber));
        // The holder name is shown with a " - " prefix.
        assertEquals(" - Mahesh Yadav", text(withLocations, R.id.mobileHolder));
        assertEquals("Bhopal Bypass, Bhopal", text(withLocations, R.id.lastLocation));
        View without = list(home).getChildAt(0);
        assertEquals("9988776655", text(without, R.id.mobileNumber));
        assertEquals(app.getString(R.string.noTime), text(without, R.id.lastTime));
    }

    @Test
    public void aMobileIsAddedThroughThePopup() {
        HomeScreen home = openTracking();
        PopupWindow popup = add(home, "9000000001", "Ramesh");
        assertEquals("Mobile successfully added", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // The new mobile goes to the end of the list, at position 2, and into the database.
        assertEquals(" 3/3", text(section(home, R.string.nav_tracking), R.id.numMobiles));
        assertEquals("9000000001", text(list(home).getChildAt(2), R.id.mobileNumber));
        assertEquals(3, new MobileDBHandler(app).fetchAllMobileInfo(USER).size());
    }

    @Test
    public void emptyInvalidDuplicateAndFourthMobilesAreRefused() {
        HomeScreen home = openTracking();
        // Three refusals come in order: an empty holder, a number too short to be valid, and a
        // mobile already tracked. Each one leaves its message in a toast.
        add(home, "9000000001", "");
        assertEquals(app.getString(R.string.err_emptyField), ShadowToast.getTextOfLatestToast());
        add(home, "12345", "Ramesh");
        assertEquals(app.getString(R.string.err_notValidMobile), ShadowToast.getTextOfLatestToast());
        add(home, "9988776655", "Prakash");
        assertEquals(app.getString(R.string.err_mobileAlreadyAdded), ShadowToast.getTextOfLatestToast());

        // This valid add brings the count to three, so the next add hits the limit. That popup
        // stays open and the list keeps three rows.
        add(home, "9000000001", "Ramesh");
        PopupWindow fourth = add(home, "9000000002", "Suresh");
        assertEquals(app.getString(R.string.err_trackerLimit), ShadowToast.getTextOfLatestToast());
        assertTrue(fourth.isShowing());
        assertEquals(3, list(home).getAdapter().getCount());

        Map<String, String> reply = unknownErrorReply();
        // Called directly with an unknown error code, AddMobileCallback falls back to the network
        // message.
        new AddMobileCallback(home, fourth, new HashMap<String, String>()).onFailure(reply);
        assertEquals(app.getString(R.string.err_networkIssue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeDeletesTheMobileWithItsLocationsAndCancelKeepsIt() {
        HomeScreen home = openTracking();
        MobileDBHandler db = new MobileDBHandler(app);
        // Opening row 1's locations and going back leaves 18 stored locations for that mobile.
        // This is the count the removal must later bring to zero.
        openLocations(home, 1);
        home.onBackPressed();
        idle();
        assertEquals(18, db.fetchMobileLocations("9123456780", 300).size());

        // Cancel keeps the mobile. Confirming is done with btn_logout and removes both the mobile
        // and its locations, which drops the label to 1/3.
        list(home).getChildAt(1).findViewById(R.id.deleteRow).performClick();
        assertEquals(app.getString(R.string.removeWarning), dialogText());
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(latestDialog().isShowing());
        assertNotNull(db.getMobileInfo(USER, "9123456780"));

        list(home).getChildAt(1).findViewById(R.id.deleteRow).performClick();
        latestDialog().findViewById(R.id.btn_logout).performClick();
        waitForReply();
        assertFalse(latestDialog().isShowing());
        assertNull(db.getMobileInfo(USER, "9123456780"));
        assertEquals(0, db.fetchMobileLocations("9123456780", 300).size());
        assertEquals(" 1/3", text(section(home, R.string.nav_tracking), R.id.numMobiles));
    }
}
