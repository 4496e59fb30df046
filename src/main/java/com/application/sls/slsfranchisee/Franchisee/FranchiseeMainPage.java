package com.application.sls.slsfranchisee.Franchisee;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncFetchTransporterList;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.TransporterInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Home screen for a logged-in franchisee. onCreate reads the user type, id and token from shared
 * preferences, shows the id and sets a "no transporters" label from the local database. refresh, a
 * layout click handler, sends a getTransportersInfo GET through AsyncGetCall with an
 * AsyncFetchTransporterList callback. onRestart runs the label check again so it matches the
 * database when the user returns. Leaving by back needs two presses within
 * GlobalConstants.doubleBackPressDelay.
 */
public class FranchiseeMainPage extends AppCompatActivity {

    String userType,franchiseeID,token;
    /**
     * Set by the first back press and cleared by the delayed runnable, so only a second press
     * inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    FranchiseeDBHandler franchiseeDBHandler;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the local database again because records may have changed while the screen was
        // hidden.
        displayTransporterList();
    }

    @Override
    public void onBackPressed()
    {
        // Second press inside the delay window: default back handling runs.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.pressDoubleBack), Toast.LENGTH_SHORT).show();

            // The Handler uses the looper of the calling thread, which is the UI thread here.
            // After the delay it clears the flag, so a later single press shows the toast again
            // instead of exiting.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, GlobalConstants.doubleBackPressDelay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_franchisee_main_page);
        Toolbar actionBarToolbar = (Toolbar)findViewById(R.id.franchiseeMenuActionBar);
        setSupportActionBar(actionBarToolbar);

        CustomSharedPreferences sharedPrefs = new CustomSharedPreferences(this,getString(R.string.UserInfoSharedFile));
        userType = sharedPrefs.getValue(getString(R.string.userType));
        franchiseeID = sharedPrefs.getValue(getString(R.string.userID));
        token = sharedPrefs.getValue(getString(R.string.token));

        TextView tv = (TextView)findViewById(R.id.franchiseeID);
        tv.setText(franchiseeID);

        // Must exist before displayTransporterList, which calls through it.
        franchiseeDBHandler = new FranchiseeDBHandler(this);
        displayTransporterList();


    }
    public void displayTransporterList()
    {
        ArrayList<ArrayList<TransporterInfo>> transporterList = franchiseeDBHandler.fetchAllTransporterInfo(franchiseeID);
        TextView tvNoTransporters = (TextView)findViewById(R.id.noTransporters);
        // Only the label's visibility is decided here: an empty outer list shows it, any entries
        // hide it.
        if (transporterList.size()==0)
        {
            tvNoTransporters.setVisibility(View.VISIBLE);
        }
        else
        {
            tvNoTransporters.setVisibility(View.GONE);
        }
    }

    /**
     * Public with a View parameter so the layout can bind it as a click handler. The map carries
     * the api name, user id and token for the GET request.
     */
    public void refresh(View view)
    {
        Map<String,String> inputMap=new HashMap<>();
        inputMap.put("api","getTransportersInfo");
        inputMap.put("userId",franchiseeID);
        inputMap.put("token",token);

        AsyncFetchTransporterList asyncFetchTransporterList = new AsyncFetchTransporterList(this,franchiseeID);
        AsyncGetCall asyncGetCall = new AsyncGetCall(asyncFetchTransporterList,this,true);
        asyncGetCall.execute(inputMap);

    }
}
