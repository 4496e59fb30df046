/*
 * Checks the My Transporters section, opened from the home grid's first tile. The transporters
 * stored at login are counted and listed, and a header expands to show its company. The refresh
 * item refills the list from the server after the local database has been dropped. Tapping a call
 * row starts a call to that transporter's mobile.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;

import org.junit.Test;

public class MyTransportersTest extends AppTest {

    @Test
    public void storedTransportersAreListedWithTheirCompanies() {
        HomeScreen home = logIn();
        tapTile(home, 0);
        View screen = section(home, R.string.nav_myTransporters);
        assertEquals("2", text(screen, R.id.numTransporters));
        assertEquals(View.GONE, screen.findViewById(R.id.noTransporters).getVisibility());

        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.transporterListView);
        View first = list.getChildAt(0);
        assertEquals("Imran Shaikh", text(first, R.id.transporterName));
        // The ID and the joining date are shown with their own leading separators, " - " and " :
        // ".
        assertEquals(" - TR2002", text(first, R.id.transporterID));
        assertEquals(" : 2025-07-19", text(first, R.id.joiningDate));
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        idle();
        // After the header at position 0 is expanded, its company row becomes list position 1.
        assertEquals("Shaikh Logistics Pvt Ltd", text(list.getChildAt(1), R.id.companyName));
        // The company address shows the city and the state on separate lines.
        assertEquals("Amravati\nMaharashtra", text(list.getChildAt(1), R.id.companyAddress));
    }

    @Test
    public void refreshFetchesTheListFromTheServer() {
        HomeScreen home = logIn();
        // Dropping TransporterDB after login leaves nothing stored, so the count reads 0 until the
        // refresh.
        app.deleteDatabase("TransporterDB");
        tapTile(home, 0);
        assertEquals("0", text(section(home, R.string.nav_myTransporters), R.id.numTransporters));

        menuItem(home, R.id.updateTransporters);
        waitForReply();
        assertEquals("2", text(section(home, R.string.nav_myTransporters), R.id.numTransporters));
    }

    @Test
    public void tappingAMobileCallsIt() {
        // The permission is granted before login, so the single click below starts the call at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeScreen home = logIn();
        tapTile(home, 0);
        ExpandableListView list = (ExpandableListView) section(home, R.string.nav_myTransporters)
                .findViewById(R.id.transporterListView);
        list.getChildAt(1).findViewById(R.id.mobileCallLL).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9822001122", call.getDataString());
    }
}
