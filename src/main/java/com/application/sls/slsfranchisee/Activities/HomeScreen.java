package com.application.sls.slsfranchisee.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.application.sls.slsfranchisee.Fragments.FragmentFactory;
import com.application.sls.slsfranchisee.HelperClass.ActionBarMenu;
import com.application.sls.slsfranchisee.HelperClass.NavigationDrawer;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

/**
 * Main screen after login: a toolbar, the navigation drawer, and the section fragments shown in
 * R.id.frame under their section tags.
 */
public class HomeScreen extends AppCompatActivity {
    private NavigationDrawer navigationDrawer;
    private ActionBarMenu actionBarMenu;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        navigationDrawer = new NavigationDrawer(this);
        actionBarMenu = new ActionBarMenu(this);
        if (savedInstanceState == null) {
            navigationDrawer.initBegin();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBarMenu.onCreateMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        actionBarMenu.onOptionItemSelect(item);
        return true;
    }

    /**
     * Re-creates the view of the section on screen, so it shows what a callback has just stored.
     * Detach and attach keep the fragment itself, so its onCreate does not run again.
     */
    public void reloadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(NavigationDrawer.getCurrentTag());
        fragmentManager.beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
    }

    /**
     * Shows a section that the drawer does not list, such as a mobile's locations, on top of the
     * current one.
     */
    public void loadNonDrawerFragment(String tag, Bundle args) {
        Fragment fragment = new FragmentFactory(this).getFragment(tag);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        showSection(tag);
    }

    private void showSection(String tag) {
        NavigationDrawer.setCurrentTag(tag);
        getSupportActionBar().setTitle(tag);
        invalidateOptionsMenu();
    }

    /**
     * Back closes an open drawer, else returns to the section before. On the home section the
     * first press shows a hint and a second one within GlobalConstants.doubleBackPressDelay exits.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawer.getDrawer().isDrawerOpen(Gravity.START)) {
            navigationDrawer.getDrawer().closeDrawers();
        } else if (!NavigationDrawer.getCurrentTag().equals(getString(R.string.nav_home))) {
            getSupportFragmentManager().popBackStackImmediate();
            showSection(navigationDrawer.findLastTagInStack(1));
        } else if (doubleBackToExitPressedOnce) {
            finish();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.pressDoubleBack), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, GlobalConstants.doubleBackPressDelay);
        }
    }
}
