/*
 * Builds and handles the toolbar options menu for the home screen activity. It reads the static
 * tag held by NavigationDrawer to pick which menu resource to inflate. On a click it finds the
 * fragment committed under that same tag and calls that fragment's action. The activity passed in
 * must be a HomeScreen, since each fragment lookup casts it to reach the support fragment manager.
 */
package com.application.sls.slsfranchisee.HelperClass;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Fragments.Location;
import com.application.sls.slsfranchisee.Fragments.MyTransporters;
import com.application.sls.slsfranchisee.Fragments.Profile;
import com.application.sls.slsfranchisee.Fragments.Tracking;
import com.application.sls.slsfranchisee.R;

public class ActionBarMenu {
    Activity baseActivity;
    NavigationDrawer navigationDrawer;

    /**
     * Creating the NavigationDrawer here resets its shared static tag to the home string and
     * installs a new item listener and toolbar toggle on the activity's drawer views. Building
     * this object after the user has navigated therefore moves the tag back to home.
     */
    public ActionBarMenu(Activity activity)
    {
        baseActivity=activity;
        navigationDrawer=new NavigationDrawer(baseActivity);
    }

    public void onCreateMenu(Menu menu)
    {
        // The tag is compared with the drawer's title strings. A tag that matches none of the
        // five, such as the home string, inflates nothing, so that screen shows no options items.
        String CURRENT_TAG=NavigationDrawer.getCurrentTag();
        if(CURRENT_TAG.equals(baseActivity.getString(R.string.nav_myTransporters)))
        {
            baseActivity.getMenuInflater().inflate(R.menu.menu_my_transporters, menu);
        }
        else if(CURRENT_TAG.equals(baseActivity.getString(R.string.nav_tracking)))
        {
            baseActivity.getMenuInflater().inflate(R.menu.menu_tracking, menu);
        }
        else if(CURRENT_TAG.equals(baseActivity.getString(R.string.nav_location)))
        {
            baseActivity.getMenuInflater().inflate(R.menu.menu_location, menu);
        }
        else if(CURRENT_TAG.equals(baseActivity.getString(R.string.nav_profile)))
        {
            baseActivity.getMenuInflater().inflate(R.menu.menu_profile, menu);
        }
        else if(CURRENT_TAG.equals(baseActivity.getString(R.string.nav_about)))
        {
            baseActivity.getMenuInflater().inflate(R.menu.menu_about, menu);
        }
    }

    public void onOptionItemSelect(MenuItem item)
    {
        int id = item.getItemId();

        // The home item switches the shared tag before loading, because loadHomeFragment reads the
        // tag to choose which fragment to show.
        if (id == R.id.home) {
            NavigationDrawer.setCurrentTag(baseActivity.getString(R.string.nav_home));
            navigationDrawer.loadHomeFragment();
        }
        else if(id==R.id.updateTransporters)
        {
            // Fragments are looked up by the same tag loadHomeFragment used when committing them,
            // so the string resources used here must match the ones the drawer sets.
            MyTransporters fragment=(MyTransporters) (((HomeScreen)baseActivity).getSupportFragmentManager()).
                    findFragmentByTag(baseActivity.getString(R.string.nav_myTransporters));
            fragment.refreshTransporterList();
        }
        else if (id == R.id.updateTrackers) {
            Tracking fragment=(Tracking) (((HomeScreen)baseActivity).getSupportFragmentManager()).
                    findFragmentByTag(baseActivity.getString(R.string.nav_tracking));
            fragment.updateMyList();
        }
        else if (id == R.id.addTracker) {
            Tracking fragment=(Tracking) (((HomeScreen)baseActivity).getSupportFragmentManager()).
                    findFragmentByTag(baseActivity.getString(R.string.nav_tracking));
            fragment.addMobilePopup();
        }
        else if (id == R.id.updateLocations) {
            Location fragment=(Location) (((HomeScreen)baseActivity).getSupportFragmentManager()).
                    findFragmentByTag(baseActivity.getString(R.string.nav_location));
            fragment.updateLocations();
        }
        else if(id==R.id.generatePasscode)
        {
            Location fragment=(Location) (((HomeScreen)baseActivity).getSupportFragmentManager()).
                    findFragmentByTag(baseActivity.getString(R.string.nav_location));
            fragment.generatePasscode();
        }
        else if(id==R.id.changePassword)
        {
            Profile fragment=(Profile) (((HomeScreen)baseActivity).getSupportFragmentManager()).
                    findFragmentByTag(baseActivity.getString(R.string.nav_profile));
            fragment.changePassword();
        }
    }
}
