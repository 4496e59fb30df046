/*
 * Decides which screen the app opens next from the stored user record and then starts it. The
 * constructor reads the user type and user ID from the user-info shared preferences. When no
 * intent is passed in, it builds one itself: the login screen if the stored user ID is empty, and
 * the home screen otherwise. navigate() then starts whichever intent is held, so a caller can also
 * pass a ready-made intent to be started as is.
 */
package com.application.sls.slsfranchisee.Navigation;

import android.content.Context;
import android.content.Intent;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.Login;

//This class checks the details from file and navigates the user to the respective screens
public class FirstScreenNavigations {

    private String mUserType;
    private String mUserID;

    Context mContext;
    private Intent nextIntent;

    /**
     * A non-null intent is kept unchanged and no screen choice is made; only a null intent
     * triggers the login-or-home decision.
     */
    public FirstScreenNavigations(Context context, Intent intent){
        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(context,context.getString(R.string.UserInfoSharedFile));
        mContext = context;
        nextIntent = intent;
        mUserType = sharedPreferences.getValue(context.getString(R.string.userType));
        mUserID = sharedPreferences.getValue(context.getString(R.string.userID));
        if(nextIntent == null){
            setUpFirstScreen();
        }
    }

    private void setUpFirstScreen(){
        // An empty stored user ID is treated as "not logged in"; any other value goes to the home
        // screen.
        if(mUserID.equals("")){
            LaunchLoginPage();
        }else{
            LaunchFranchiseeMainPage();
        }
    }

    public void navigate(){
        mContext.startActivity(nextIntent);
    }

    private void LaunchLoginPage() {
        nextIntent = new Intent(mContext,Login.class);
        // NEW_TASK with CLEAR_TASK starts the screen in a fresh task and drops the existing
        // activity stack, so Back cannot return to the splash or earlier screens.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private void LaunchFranchiseeMainPage() {
        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(mContext,mContext.getString(R.string.UserInfoSharedFile));
        nextIntent = new Intent(mContext,HomeScreen.class);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
