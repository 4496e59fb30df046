/*
 * Maps a navigation drawer tag to a new fragment instance by comparing it with the drawer's string
 * resources, falling back to Home for any unmatched tag.
 */
package com.application.sls.slsfranchisee.Fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.application.sls.slsfranchisee.R;

public class FragmentFactory {
    private Activity baseActivity;

    public FragmentFactory(Activity mActivity) {
        baseActivity = mActivity;
    }

    /**
     * The tag must be non-null, and each call builds a fresh fragment. For example, the nav_about
     * text yields a new About and any unknown text yields a new Home.
     */
    public Fragment getFragment(String CURRENT_TAG) {

        // Selecting Navigation Drawer Fragment according to current tag.
        return CURRENT_TAG.equals(baseActivity.getString(R.string.nav_home)) ? new Home()
                : CURRENT_TAG.equals(baseActivity.getString(R.string.nav_myTransporters)) ? new MyTransporters()
                : CURRENT_TAG.equals(baseActivity.getString(R.string.nav_tracking)) ? new Tracking()
                : CURRENT_TAG.equals(baseActivity.getString(R.string.nav_location)) ? new Location()
                : CURRENT_TAG.equals(baseActivity.getString(R.string.nav_profile)) ? new Profile()
                : CURRENT_TAG.equals(baseActivity.getString(R.string.nav_about)) ? new About()
                : new Home();
    }
}
