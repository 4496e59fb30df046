/*
 * Wires the activity's drawer, navigation view and toolbar so that picking a drawer item records a
 * screen tag and swaps the main content to the fragment built for that tag. The tag lives in one
 * static field shared by every instance and read by ActionBarMenu, and each construction resets it
 * to the home string. loadHomeFragment is the path used here for switching screens. It titles the
 * toolbar with the tag, trims the back stack to the home entry, posts a replace transaction,
 * closes the drawer and asks the activity to rebuild its options menu. The activity must be a
 * HomeScreen whose layout holds the drawer, navigation view, toolbar and frame views.
 */
package com.application.sls.slsfranchisee.HelperClass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Fragments.FragmentFactory;
import com.application.sls.slsfranchisee.R;

public class NavigationDrawer{
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private FragmentFactory fragmentFactory;

    private Handler mHandler;

    private Activity baseActivity;
    /**
     * Static so that ActionBarMenu and every instance read and write the same screen tag. It holds
     * one of the nav_ title strings, which also serve as fragment and back stack names.
     */
    private static String CURRENT_TAG;

    public NavigationDrawer(Activity activity)
    {
        baseActivity=activity;
        drawer=(DrawerLayout)baseActivity.findViewById(R.id.drawer_layout);
        navigationView=(NavigationView)baseActivity.findViewById(R.id.nav_view);
        toolbar=(Toolbar)baseActivity.findViewById(R.id.toolbar);

        fragmentFactory=new FragmentFactory(baseActivity);

        // Bound to the looper of the constructing thread, so posted fragment transactions run
        // later on that thread.
        mHandler=new Handler();

        CURRENT_TAG=baseActivity.getString(R.string.nav_home);

        setUpNavigationView();
    }

    /**
     * Forces the home screen no matter what tag earlier navigation left behind.
     */
    public void initBegin()
    {
        CURRENT_TAG=baseActivity.getString(R.string.nav_home);
        loadHomeFragment();
    }
    private void setUpNavigationView() {

        //Handling navigation view item clicks here
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Screen items set a highlighted icon and a new tag, then reach loadHomeFragment
                // after the switch. Unknown ids fall back to home.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home: {
                        Drawable imgDraw= ResourcesCompat.getDrawable(baseActivity.getResources(),
                                R.mipmap.nav_home_selected,baseActivity.getTheme());
                        menuItem.setIcon(imgDraw);

                        CURRENT_TAG=baseActivity.getString(R.string.nav_home);
                        break;
                    }
                    case R.id.nav_myTransporter: {
                        Drawable imgDraw=ResourcesCompat.getDrawable(baseActivity.getResources(),
                                R.mipmap.nav_transporters_selected,baseActivity.getTheme());
                        menuItem.setIcon(imgDraw);

                        CURRENT_TAG=baseActivity.getString(R.string.nav_myTransporters);
                        break;
                    }
                    case R.id.nav_tracking: {
                        Drawable imgDraw=ResourcesCompat.getDrawable(baseActivity.getResources(),
                                R.mipmap.nav_route_selected,baseActivity.getTheme());
                        menuItem.setIcon(imgDraw);

                        CURRENT_TAG=baseActivity.getString(R.string.nav_tracking);
                        break;
                    }
                    case R.id.nav_profile: {
                        Drawable imgDraw=ResourcesCompat.getDrawable(baseActivity.getResources(),
                                R.mipmap.nav_profile_selected,baseActivity.getTheme());
                        menuItem.setIcon(imgDraw);

                        CURRENT_TAG=baseActivity.getString(R.string.nav_profile);
                        break;
                    }
                    case R.id.nav_about: {
                        Drawable imgDraw=ResourcesCompat.getDrawable(baseActivity.getResources(),
                                R.mipmap.nav_about_selected,baseActivity.getTheme());
                        menuItem.setIcon(imgDraw);

                        CURRENT_TAG=baseActivity.getString(R.string.nav_about);
                        break;
                    }
                    case R.id.nav_privacyPolicy:{
                        // Document items open a PDF link in an external viewer and return early,
                        // so the tag and the current fragment stay unchanged.
                        String url = "http://docs-portal.example/franchisee/PrivacyPolicy.pdf";
                        Intent policyIntent = new Intent(Intent.ACTION_VIEW);
                        policyIntent.setData(Uri.parse(url));
                        baseActivity.startActivity(policyIntent);

                        drawer.closeDrawers();
                        return true;
                    }
                    case R.id.nav_termsAndCondition:{
                        String url = "http://docs-portal.example/franchisee/TnC.pdf";
                        Intent tncIntent = new Intent(Intent.ACTION_VIEW);
                        tncIntent.setData(Uri.parse(url));
                        baseActivity.startActivity(tncIntent);

                        drawer.closeDrawers();
                        return true;
                    }
                    case R.id.nav_license:{
                        String url = "http://docs-portal.example/franchisee/license.pdf";
                        Intent licenseIntent = new Intent(Intent.ACTION_VIEW);
                        licenseIntent.setData(Uri.parse(url));
                        baseActivity.startActivity(licenseIntent);

                        drawer.closeDrawers();
                        return true;
                    }
                    default: {
                        CURRENT_TAG=baseActivity.getString(R.string.nav_home);
                        break;
                    }
                }
                loadHomeFragment();
                return true;
            }
        });


        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(baseActivity,
                drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        Drawable imgDraw= ResourcesCompat.getDrawable(baseActivity.getResources(),
                R.mipmap.ic_menu,baseActivity.getTheme());
        // Change menu icon
        actionBarDrawerToggle.setHomeAsUpIndicator(imgDraw);
        // The built-in drawer indicator is turned off so the custom menu icon shows. The toggle
        // then no longer opens the drawer on its own, and the click listener below does that
        // instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(Gravity.START)) {

                    drawer.closeDrawer(Gravity.START);
                    return;
                }else{

                    drawer.openDrawer(Gravity.START);
                    return;
                }
            }
        });

        drawer.setDrawerListener(actionBarDrawerToggle);

        // Matches the toggle's indicator to whether the drawer is currently open.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Returns the name of the back stack entry at index count minus diff, so diff 1 gives the top
     * entry. With three entries, index 2 is read. An empty stack with diff 1 gives index -1 and
     * returns null, which never equals a tag.
     */
    public String findLastTagInStack(int diff) {

        int size = ((HomeScreen)baseActivity).getSupportFragmentManager().getBackStackEntryCount() - diff;
        if (size < 0)
            return null;
        FragmentManager.BackStackEntry back_entry = ((HomeScreen)baseActivity)
                .getSupportFragmentManager().getBackStackEntryAt(size);
        String tag = back_entry.getName();
        return tag;
    }

    public void loadHomeFragment() {
        // This local final copy shadows the static field, so the posted runnable uses the tag as
        // it was when this call began, even if the field changes before the runnable runs.
        final String CURRENT_TAG=this.getCurrentTag();
        ((HomeScreen)baseActivity).getSupportActionBar().setTitle(CURRENT_TAG);

        Runnable mPendingRunnable;
        // A null from an empty stack never matches, so the first load always goes to the else
        // branch.
        if (CURRENT_TAG
                .equals(findLastTagInStack(1))) {
            // if this fragment already exists, don't load it again
            drawer.closeDrawers();
        } else {
            ((HomeScreen)baseActivity).getSupportFragmentManager().popBackStack(baseActivity.getString(R.string.nav_home), 0);
            // The pop just above removes entries stacked on top of the one named with the home
            // string. Flag 0 keeps that entry itself, so screens do not pile up above home.
            mPendingRunnable = new Runnable() {
                @Override
                public void run() {


                    // update the main content by replacing fragments
                    Fragment fragment = fragmentFactory.getFragment(CURRENT_TAG);

                    FragmentTransaction fragmentTransaction=((HomeScreen)baseActivity).getSupportFragmentManager().beginTransaction();
                    // Replacing under the tag and naming the back stack entry with it lets
                    // findLastTagInStack and ActionBarMenu's findFragmentByTag calls find this
                    // screen.
                    fragmentTransaction.replace(R.id.frame, fragment,CURRENT_TAG);
                    fragmentTransaction.addToBackStack(CURRENT_TAG);
                    // Allows the commit even after the activity has saved its state, though that
                    // transaction may then be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            };

            if (mPendingRunnable != null) {
                // Posting defers the transaction to a later pass of the message loop, after the
                // pop and the drawer close have been requested.
                mHandler.post(mPendingRunnable);
            }

            // Invalidating the options menu makes the activity rebuild it, so the toolbar items
            // can follow the new tag.
            drawer.closeDrawers();
            // refresh toolbar menu
            baseActivity.invalidateOptionsMenu();
        }
    }



    public DrawerLayout getDrawer()
    {
        return drawer;
    }

    public static String getCurrentTag()
    {
        return CURRENT_TAG;
    }
    /**
     * Setting the tag alone changes no screen. Callers then call loadHomeFragment, as
     * ActionBarMenu does.
     */
    public static void setCurrentTag(String str){CURRENT_TAG=str;}
}
