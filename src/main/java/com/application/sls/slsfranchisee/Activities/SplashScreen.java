package com.application.sls.slsfranchisee.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Navigation.RefreshData;
import com.application.sls.slsfranchisee.R;

/**
 * Launcher. Stores the user type, then RefreshData opens the login screen (no stored user) or
 * fetches the user's data and opens the home screen.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login reads the stored user type as the name of a string resource.
        CustomSharedPreferences sharedPref = new CustomSharedPreferences(this, getString(R.string.UserInfoSharedFile));
        sharedPref.setValue(getString(R.string.userType), getResources().getResourceEntryName(R.string.franchisee));

        RefreshData refreshData = new RefreshData(this, false);
        refreshData.refreshUserData();
    }
}
