/*
 * Signs the user out by blanking the stored user ID and token in the user-info preferences,
 * keeping the user type, and then hands control to FirstScreenNavigations.
 */
package com.application.sls.slsfranchisee.ReusableComp;

import android.app.Activity;
import android.content.Intent;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Navigation.FirstScreenNavigations;
import com.application.sls.slsfranchisee.R;

public class Logout {
    Activity baseActivity;
    public Logout(Activity activity){
        baseActivity = activity;
    }
    public void logout(){

        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(baseActivity, baseActivity.getString(R.string.UserInfoSharedFile));
        String userType = sharedPreferences.getValue(baseActivity.getString(R.string.userType));

        Intent intent = new Intent(baseActivity, Login.class).putExtra("UserType",userType);
        // Empty strings overwrite the values; the keys themselves stay in the file.
        sharedPreferences.setValue(baseActivity.getString(R.string.userID),"");
        sharedPreferences.setValue(baseActivity.getString(R.string.token),"");
        FirstScreenNavigations firstScreenNavigations = new FirstScreenNavigations(baseActivity,null);
        // Navigation runs only after both credentials have been blanked.
        firstScreenNavigations.navigate();


    }
}
