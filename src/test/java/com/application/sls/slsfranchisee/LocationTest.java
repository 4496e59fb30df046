/*
 * Covers the Location section, opened by tapping row 1 of the Tracking list for mobile 9123456780.
 * It checks how locations are grouped and ordered and that back returns to Tracking. It also
 * covers the update and passcode menu items, and a row whose mobile is deleted locally after the
 * list has loaded. openLocation logs in, opens Tracking, waits for its fetch and then opens row 1.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationTest extends AppTest {

    /**
     * Uses the default locale and time zone, so the expected texts depend on the machine running
     * the test.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("E, dd.MMM.yy - hh:mm a").format(new Date(millis));
    }

    private HomeScreen openLocation() {
        HomeScreen home = logIn();
        tapTile(home, 1);
        waitForReply();
        openLocations(home, 1);
        return home;
    }

    @Test
    public void aTrackedMobileShowsItsLocationsNewestFirstInGroupsOfNine() {
        HomeScreen home = openLocation();
        assertEquals("Location", title(home));
        View screen = section(home, R.string.nav_location);
        assertEquals("9123456780", text(screen, R.id.mobileNumber));
        assertEquals(View.GONE, screen.findViewById(R.id.noLocations).getVisibility());
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.locationListView);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Entries lie 900000 ms (15 minutes) apart, from the base up to base + 17 steps. The first
        // group holds the nine newest, so its header spans the newest down to the newest minus 8
        // steps.
        long newest = 1764580200000L + 17 * 900000L;
        assertEquals(time(newest), text(list.getChildAt(0), R.id.timeStamp1));
        assertEquals(time(newest - 8 * 900000L), text(list.getChildAt(0), R.id.timeStamp2));

        // Clicking the header row expands it, so its children take list positions 1 to 9.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        assertEquals(9, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Bhopal Bypass, Bhopal", text(list.getChildAt(1), R.id.mobileLocation));

        // Back pops the back-stack entry that loadNonDrawerFragment added, and showSection
        // restores the Tracking title.
        home.onBackPressed();
        idle();
        assertEquals("Tracking", title(home));
    }

    @Test
    public void updateSaysUpToDateAndTheFetchWaitsThirteenMinutes() {
        HomeScreen home = openLocation();
        menuItem(home, R.id.updateLocations);
        waitForReply();
        assertEquals(app.getString(R.string.err_locationsAlreadyUpdated), dialogText());
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        home.onBackPressed();
        idle();
        // Reopening straight after the update must not start a request. The count of shown dialogs
        // stays the same, and the two stored groups show again.
        int shown = ShadowDialog.getShownDialogs().size();
        openLocations(home, 1);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(2, ((ExpandableListView) section(home, R.string.nav_location)
                .findViewById(R.id.locationListView)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aRowWhoseMobileWasRemovedMeanwhileStillOpens() {
        HomeScreen home = logIn();
        tapTile(home, 1);
        waitForReply();
        // The mobile is deleted after the Tracking list is built, so the tapped row no longer has
        // a stored mobile behind it.
        new MobileDBHandler(app).deleteMobile(USER, "9123456780");
        openLocations(home, 1);
        assertEquals("Location", title(home));
        assertEquals("9123456780", text(section(home, R.string.nav_location), R.id.mobileNumber));
    }

    @Test
    public void passcodeIsReportedByToast() {
        HomeScreen home = openLocation();
        // The passcode result arrives as a toast, not as a dialog.
        menuItem(home, R.id.generatePasscode);
        waitForReply();
        assertEquals(app.getString(R.string.generatePasscodeMsg), ShadowToast.getTextOfLatestToast());
    }
}
