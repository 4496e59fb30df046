/*
 * Drives HomeScreen through its grid tiles, its navigation drawer, its options menu and the back
 * key. After each step it checks the title and the menu items that are shown. Every test starts
 * from the HomeScreen that logIn() returns.
 */
package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class NavigationTest extends AppTest {

    @Test
    public void eachTileOpensItsSectionAndBackReturnsHome() {
        HomeScreen home = logIn();
        // The home screen adds no menu items. That empty list is the baseline each section's menu
        // is compared with after back.
        assertEquals(Collections.emptyList(), menuTitles(home));
        // Each row holds a tile's title first and then that tile's menu item titles in order. The
        // row index is used as the tile position, so the rows must follow the grid's order.
        String[][] sections = {
                {"My Transporters", "Refresh", "Home"},
                {"Tracking", "Refresh", "Add", "Home"},
                {"Profile", "Change password", "Home"},
                {"About", "Home"}};
        for (int tile = 0; tile < sections.length; tile++) {
            tapTile(home, tile);
            waitForReply();
            assertEquals(sections[tile][0], title(home));
            // subList(1, length) drops the title from the row. For the Tracking row this leaves
            // Refresh, Add, Home.
            assertEquals(Arrays.asList(sections[tile]).subList(1, sections[tile].length), menuTitles(home));
            // Back from any section must lead to Home with an empty menu again. That is what lets
            // the next loop pass tap the next tile from the home grid.
            home.onBackPressed();
            idle();
            assertEquals("Home", title(home));
            assertEquals(Collections.emptyList(), menuTitles(home));
        }
    }

    @Test
    public void aRecycledTileShowsTheCellItIsGivenFor() {
        HomeScreen home = logIn();
        GridView grid = (GridView) ((ViewGroup) home.findViewById(R.id.frame)).getChildAt(0);
        // getView is asked for position 2 and handed the grid's first child, which shows tile 0,
        // as the view to reuse. The asserts expect the returned cell to show Profile, not what the
        // reused view held.
        View cell = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        assertEquals("Profile", text(cell, R.id.iconName));
        // The gridItem view's tag must carry the same name as the label.
        assertEquals("Profile", cell.findViewById(R.id.gridItem).getTag());
    }

    @Test
    public void drawerItemsOpenSectionsAndDocuments() {
        HomeScreen home = logIn();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_myTransporter, R.id.nav_tracking, R.id.nav_profile, R.id.nav_about};
        String[] titles = {"My Transporters", "Tracking", "Profile", "About"};
        for (int i = 0; i < items.length; i++) {
            // The false argument skips the animation, so the drawer is open at once, before the
            // item is picked.
            drawer.openDrawer(Gravity.START, false);
            drawerItem(home, items[i]);
            waitForReply();
            assertEquals(titles[i], title(home));
        }

        // Terms and conditions opens no section. It starts a VIEW intent on a PDF, and the title
        // stays at the last section opened, About.
        drawerItem(home, R.id.nav_termsAndCondition);
        Intent document = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertTrue(document.getDataString().endsWith("TnC.pdf"));
        assertEquals("About", title(home));

        // This is the options-menu Home item, not a drawer item. It returns straight to the home
        // title.
        menuItem(home, R.id.home);
        assertEquals("Home", title(home));
    }

    @Test
    public void backClosesAnOpenDrawerAndExitsHomeOnTheSecondPress() {
        HomeScreen home = logIn();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // With the drawer open, the first back press only closes it. No toast appears and the
        // activity keeps running.
        drawer.openDrawer(Gravity.START, false);
        home.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());

        drawer.closeDrawer(Gravity.START, false);
        // With the drawer closed, leaving takes two presses. The first shows the pressDoubleBack
        // toast and the second finishes HomeScreen.
        home.onBackPressed();
        assertEquals(app.getString(R.string.pressDoubleBack), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
