package com.application.sls.slsfranchisee;

import static org.junit.Assert.assertEquals;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void goodIdAndPasswordOpenTheHomeScreen() {
        HomeScreen home = logIn();
        CustomSharedPreferences prefs = new CustomSharedPreferences(app, app.getString(R.string.UserInfoSharedFile));
        assertEquals(USER, prefs.getValue(app.getString(R.string.userID)));
        assertEquals(USER, prefs.getValue(app.getString(R.string.frLoginIDs)));
        assertEquals("Home", home.getSupportActionBar().getTitle());
    }
}
